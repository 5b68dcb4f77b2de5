package auth.session;

import g8.i_2;

public interface TokenProvider {

    interface TokenListener {
    }

    void registerListener(TokenListener tokenListener);

    String getToken();

    i_2<String> observeToken();
}
