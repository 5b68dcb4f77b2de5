/*
 * Orders screen with three areas: a login prompt, a no-purchase prompt with a shop button, and the
 * orders list. onCreateView inflates the layout once, binds the views, attaches MenuClickListener
 * instances to the login and shop buttons, and then calls refreshContent. refreshContent stops
 * early while the player panel is expanded. Otherwise it shows the bottom bar with item 2
 * selected, sets localized texts and hides all three areas. It then either reveals the login
 * prompt when commonData.mobile equals "missing", or shows the title's loading state and sends an
 * orders request handled through ResponseTask.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.selsavio.app.R;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.Title;

import app.player.PlayerDragPanel;
import app.tasks.ResponseTask;
import app.ui.adapter.OrderItem;
import app.language.LanguageManager;
import app.language.TextKey;
import network.api.ApiCall;
import network.api.ApiResponse;

import java.util.ArrayList;

public final class OrderFragment extends BaseFragment {
    public Title titleView;
    public LinearLayout loginLayout;
    public TextView loginText;
    public SButton loginButton;
    public LinearLayout noBookLayout;
    public TextView noBookText;
    public SButton shopButton;
    public androidx.recyclerview.widget.RecyclerView ordersList;
    public ArrayList<OrderItem> orders;
    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // A kept view is reused, and only refreshContent runs again.
        if (view != null) {
            refreshContent();
            return view;
        }

        view = inflater.inflate(R.layout.fragment_order, container, false);
        init();

        Intrinsics.checkNotNull(view);
        View v = view;

        View findViewById;
        findViewById = v.findViewById(R.id.tTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.tTitle)");
        titleView = (Title) findViewById;

        findViewById = v.findViewById(R.id.llLogin);
        Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.llLogin)");
        loginLayout = (LinearLayout) findViewById;

        findViewById = v.findViewById(R.id.tvLogin);
        Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.tvLogin)");
        loginText = (TextView) findViewById;

        findViewById = v.findViewById(R.id.sbLogin);
        Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.sbLogin)");
        loginButton = (SButton) findViewById;
        // The login button uses MenuClickListener index 0, and the shop button uses index 1.
        loginButton.setOnClickListener(new MenuClickListener(this, 0));

        findViewById = v.findViewById(R.id.llNoBought);
        Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.llNoBought)");
        noBookLayout = (LinearLayout) findViewById;

        findViewById = v.findViewById(R.id.tvNoBook);
        Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.tvNoBook)");
        noBookText = (TextView) findViewById;

        findViewById = v.findViewById(R.id.sbShop);
        Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.sbShop)");
        shopButton = (SButton) findViewById;
        shopButton.setOnClickListener(new MenuClickListener(this, 1));

        findViewById = v.findViewById(R.id.rvOrder);
        Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.rvOrder)");
        ordersList = (androidx.recyclerview.widget.RecyclerView) findViewById;

        refreshContent();
        return view;
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onBack() {
        commonData.activity.popFragment();
    }

    @Override
    public void refreshContent() {
        if (view == null) return;
        // playerState must be set, or checkNotNull throws. While the panel is expanded the whole
        // refresh is skipped, leaving texts and visibility as they were.
        PlayerDragPanel player = commonData.activity.playerState;
        Intrinsics.checkNotNull(player);
        if (player.expanded) return;

        commonData.activity.showBottomBar();
        // Index 2 of the bottom bar is marked selected for this screen.
        commonData.activity.getBottomBar().selectItem(2);

        Title title;
        title = titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tTitle");
            throw null;
        }
        // The string is a description passed with the key; the text itself comes from
        // commonData.lang.
        String key = "D.lang.get(Key.orders)";
        TextKey titleKey = TextKey.orders;
        LanguageManager lang = commonData.lang;
        TitleUtils.setTitleFromLang(lang, titleKey, key, title);
        TextView tvLogin;
        tvLogin = loginText;
        if (tvLogin == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvLogin");
            throw null;
        }
        tvLogin.setText(commonData.lang.get(TextKey.loginFirst));
        TextView tvNoBook;
        tvNoBook = noBookText;
        if (tvNoBook == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvNoBook");
            throw null;
        }
        tvNoBook.setText(commonData.lang.get(TextKey.noBookBought));
        String shopKey = "D.lang.get(Key.goToShop)";
        SButton sbShop;
        sbShop = shopButton;
        if (sbShop == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sbShop");
            throw null;
        }
        TextKey goToShop = TextKey.goToShop;
        lang = commonData.lang;
        ButtonTextBinder.setButtonText(lang, goToShop, shopKey, sbShop);
        String loginBtnKey = "D.lang.get(Key.login)";
        SButton sbLogin;
        sbLogin = loginButton;
        if (sbLogin == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sbLogin");
            throw null;
        }
        TextKey loginKey2 = TextKey.login;
        lang = commonData.lang;
        ButtonTextBinder.setButtonText(lang, loginKey2, loginBtnKey, sbLogin);

        title = titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tTitle");
            throw null;
        }
        // Any loading state left from an earlier refresh is cleared before the branch below
        // decides what to show.
        title.hideLoading();

        LinearLayout layout;
        layout = loginLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llLogin");
            throw null;
        }
        // All three areas are hidden first. The login path then reveals only llLogin, and the
        // request path leaves all three hidden here.
        layout.setVisibility(View.GONE);

        layout = noBookLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llNoBought");
            throw null;
        }
        layout.setVisibility(View.GONE);

        androidx.recyclerview.widget.RecyclerView rv;

        rv = ordersList;
        if (rv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvOrder");
            throw null;
        }
        rv.setVisibility(View.GONE);

        // areEqual is null-safe: a null mobile does not match "missing" and falls through to the
        // request. A match shows the login prompt and returns without calling the API.
        if (Intrinsics.areEqual(commonData.mobile, "missing")) {
            layout = loginLayout;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llLogin");
                throw null;
            }
            layout.setVisibility(View.VISIBLE);
            return;
        }

        title = titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tTitle");
            throw null;
        }
        // The title enters its loading state before the request is sent.
        title.showLoading();

        // The stored token is sent with getOrders, and the retrofit call is wrapped in ApiCall.
        retrofit2.Call<ApiResponse> call = getApiInterface().getOrders(commonData.token);
        ApiCall apiCall = new ApiCall(call);
        // setListener returns the object that start() is called on. ResponseTask receives both the
        // call and this fragment.
        apiCall.setListener(new ResponseTask(apiCall, this)).start();
    }
}
