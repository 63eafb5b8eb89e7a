package com.valbetor.livefootballtvfreestreaming.model;

/**
 * Every answer of the app's server: success 1 with its payload in msg, or success 0 with a text
 * for the user in msg. The payload stays untyped until a caller reads it into its Msg* class.
 */
public class MyResponse {
    private int success;
    private Object msg;

    public int getSuccess() {
        return success;
    }

    public Object getMsg() {
        return msg;
    }
}
