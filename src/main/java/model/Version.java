/*
 * Gson-mapped version info: a code, a min_code value mapped to minCode, a name and a url.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class Version {
	@SerializedName("code")
	public int code;
    @SerializedName("min_code")
    public int minCode;
	@SerializedName("name")
	public String name;
    @SerializedName("url")
    public String url;


}
