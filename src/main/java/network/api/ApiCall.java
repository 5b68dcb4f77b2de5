package network.api;

import android.os.CountDownTimer;
import android.util.Log;

import app.player.CryptoUtils;
import app.player.PopupController;
import app.popup.RetryPopup;

import ir.selsavio.app.tools.commonData.AppState;

import lh.b_2;
import lh.d_2;
import lh.z_2;

import callback.Callback;

public class ApiCall {

    private AppState commonData = AppState.getInstance();
    private Callback listener;
    public Integer code;
    public String message;
    public String result;
    private b_2<ApiResponse> call;

    public ApiCall(b_2<ApiResponse> call) {
        this.call = call;
        this.code = 0;
    }

    private void failed() {
        PopupController popupManager = new PopupController();
        new RetryPopup(popupManager);
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                popupManager.setShown(true);
            }
        }.start();
    }

    private boolean isTokenUrl(String url) {
        int len = url.length();
        return url.substring(len - 9, len).equals("token/new");
    }

    public ApiCall setListener(Callback listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        call.C(new d_2<ApiResponse>() {
            @Override
            public void onResponse(b_2<ApiResponse> call, z_2<ApiResponse> response) {
                ApiResponse responseBody = response.b;
                if (responseBody == null) {
                    Log.e("Zehn", "Null response from: " + call.Y().a + " (" + response.a.d + ")");
                    failed();
                    return;
                }
                code = responseBody.code;
                message = response.b.message;

                if (code == 1 && response.b.data == null) {
                    result = "successful";
                    if (listener != null)
                        listener.onDone();
                    return;
                }

                if (code > 1) {
                    Log.e("Zehn", "Error(code = " + code + ") from: " + call.Y().a + " (" + message + ")");
                    if (listener != null)
                        listener.onDone();
                    return;
                }


                String currentKey;
                if (commonData.token.equals("missing") || isTokenUrl(call.Y().a.i)) {
                    currentKey = commonData.key;
                } else {
                    currentKey = CryptoUtils.md5(commonData.key + commonData.token);
                }

                try {
                    result = CryptoUtils.decryptAes(currentKey, response.b.data);
                } catch (Exception e5) {
                    Log.e("Zehn", "Error(AES) from: " + call.Y().a + " (" + e5.getMessage() + ")");
                }

                if (listener != null) {
                    try {
                        listener.onDone();
                    } catch (Exception e5) {
                        Log.e("Zehn", "Error(Done) from: " + call.Y().a + " (" + e5.getMessage() + ")");
                    }
                }
            }


            @Override
            public void onFailure(b_2<ApiResponse> call, Throwable t) {
                Log.e("Zehn", "Failure from: " + call.Y().a + " (" + t.getMessage() + ")");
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
