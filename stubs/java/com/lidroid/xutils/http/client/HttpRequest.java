// Stand-in for xUtils 2 (com.lidroid.xutils): only the HttpMethod enum of its request class is used.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    /**
     * Cannot be created here, unlike the xUtils request class.
     */
    private HttpRequest() {
    }

    public enum HttpMethod {
        GET("GET"), POST("POST"), PUT("PUT"), HEAD("HEAD"), MOVE("MOVE"), COPY("COPY"),
        DELETE("DELETE"), OPTIONS("OPTIONS"), TRACE("TRACE"), CONNECT("CONNECT");

        private final String value;

        HttpMethod(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
