package model;

import ob.b_2;

public class Version {
	@b_2("code")
	public int code;
    @b_2("min_code")
    public int minCode;
	@b_2("name")
	public String name;
    @b_2("url")
    public String url;


}
