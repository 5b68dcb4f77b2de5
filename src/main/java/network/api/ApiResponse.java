package network.api;

import ob.b_2;

public class ApiResponse {

    @b_2("code")
    public int code;

    @b_2("msg")
    public String message;

    @b_2("data")
    public String data;
}
