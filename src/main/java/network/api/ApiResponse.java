/*
 * Gson model of the server envelope: a numeric status code, msg text, and a data string that
 * ApiCall decrypts.
 */
package network.api;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String message;

    @SerializedName("data")
    public String data;
}
