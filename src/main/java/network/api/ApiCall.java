/*
 * Wraps one Retrofit call and enqueues it through start(). The response callback fills the public
 * code, message and result fields, then calls the listener's onDone, which reads them. A body with
 * code 1 and no data gives the result "successful", and a code above 1 is only logged. Otherwise
 * the data is AES-decrypted with a key built from AppState. A missing body or a transport failure
 * shows the retry popup. Call setListener before the response can arrive, since the callback reads
 * the listener only at that moment.
 */
package network.api;

import android.os.CountDownTimer;
import android.util.Log;

import app.player.CryptoUtils;
import app.player.PopupController;
import app.popup.RetryPopup;

import ir.selsavio.app.tools.commonData.AppState;

import retrofit2.Call;

import retrofit2.Response;

import callback.Callback;

public class ApiCall {

    private AppState commonData = AppState.getInstance();
    private Callback listener;
    public Integer code;
    public String message;
    public String result;
    private Call<ApiResponse> call;

    public ApiCall(Call<ApiResponse> call) {
        this.call = call;
        // Only a parsed body sets code, so when onFailure reaches onDone it still reads 0.
        this.code = 0;
    }

    private void failed() {
        PopupController popupManager = new PopupController();
        new RetryPopup(popupManager);
        // Shows the popup after a one-second delay; onTick is empty because only the finish
        // matters.
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                popupManager.setShown(true);
            }
        }.start();
    }

    /**
     * Needs a URL of at least nine characters; a URL ending in auth/token/new matches because its
     * last nine characters are token/new.
     */
    private boolean isTokenUrl(String url) {
        int len = url.length();
        return url.substring(len - 9, len).equals("token/new");
    }

    public ApiCall setListener(Callback listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        call.enqueue(new retrofit2.Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse responseBody = response.body();
                if (responseBody == null) {
                    Log.e("Zehn", "Null response from: " + call.request().url() + " (" + response.code() + ")");
                    failed();
                    return;
                }
                code = responseBody.code;
                message = response.body().message;

                if (code == 1 && response.body().data == null) {
                    result = "successful";
                    if (listener != null)
                        listener.onDone();
                    return;
                }

                // Listeners are notified without result being set, so onDone has to check code to
                // tell this case apart.
                if (code > 1) {
                    Log.e("Zehn", "Error(code = " + code + ") from: " + call.request().url() + " (" + message + ")");
                    if (listener != null)
                        listener.onDone();
                    return;
                }


                String currentKey;
                // Before any token exists, and for token-issuing replies, the bare key decrypts;
                // otherwise the key is md5 of key then token, e.g. key k and token t give
                // md5("kt").
                if (commonData.token.equals("missing") || isTokenUrl(call.request().url().toString())) {
                    currentKey = commonData.key;
                } else {
                    currentKey = CryptoUtils.md5(commonData.key + commonData.token);
                }

                try {
                    result = CryptoUtils.decryptAes(currentKey, response.body().data);
                } catch (Exception e5) {
                    Log.e("Zehn", "Error(AES) from: " + call.request().url() + " (" + e5.getMessage() + ")");
                }

                if (listener != null) {
                    try {
                        listener.onDone();
                    } catch (Exception e5) {
                        Log.e("Zehn", "Error(Done) from: " + call.request().url() + " (" + e5.getMessage() + ")");
                    }
                }
            }


            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e("Zehn", "Failure from: " + call.request().url() + " (" + t.getMessage() + ")");
                if (listener != null) {
                    try {
                        listener.onDone();
                    } catch (Exception e5) {
                    }
                }
                failed();
            }
        });
    }
}
