package com.gensee.net;


/* Stand-in for the Gensee streaming SDK class AbsHttpAction, which no registry serves: only the members the app calls. */
public abstract class AbsHttpAction {
    public AbsHttpAction(Object handler) { }

    /** Posts the form to the url: the answer's text goes to onRes, a failed connection to onConnectError. */
    public void doPostRequest(final String url, final String params, final StringRes result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (java.io.OutputStream out = conn.getOutputStream()) {
                        out.write(params == null ? new byte[0] : params.getBytes("UTF-8"));
                    }
                    int code = conn.getResponseCode();
                    if (code != 200) {
                        result.onConnectError(code, conn.getResponseMessage());
                        return;
                    }
                    try (java.io.InputStream in = conn.getInputStream()) {
                        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
                        byte[] b = new byte[4096];
                        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                        result.onRes(buf.toString("UTF-8"));
                    }
                } catch (java.io.IOException e) {
                    result.onConnectError(-1, e.getMessage());
                }
            }
        }).start();
    }
}
