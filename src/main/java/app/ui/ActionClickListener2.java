/*
 * Runs one settings-screen action on the owning SettingsFragment, chosen by an integer id fixed at
 * construction. Ids 0–2, 4, 6, 7, 12 and 13 push a fragment held by the activity's fragment stack.
 * Ids 3 and 11 build a popup and flag the popup manager as shown. Id 5 opens the store page, 8
 * starts registration or asks to confirm logout, 9 and 10 lead to sharing the referral code, and
 * 14 toggles the basket. Ids 15 to 18 and the default branch serve as buttons on the message
 * dialog, so that dialog's buttons go through this same dispatch.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.tasks.ResponseTask;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.CSwitch;
import ir.selsavio.app.views.Title;
import app.popup.GiftPopup2;
import app.popup.LanguagePopup;
import kotlin.jvm.internal.Intrinsics;
import app.player.PlaybackState;
import app.player.PlayerDragPanel;
import network.api.ApiCall;
import app.views.anim.MessageDialog;
import app.language.TextKey;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 18 each have their own case, and any other value
     * falls to the default branch, which only dismisses the message dialog.
     */
    public final int actionId;
    /**
     * The fragment whose activity, message dialog, popup manager, views and shared AppState each
     * branch works on.
     */
    public final SettingsFragment owner;

    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        boolean enabled = true;
        switch (i) {
            case 0:
                SettingsFragment settingsFragment = this.owner;
                // Throws before any work if the owner is null. Every branch repeats this check.
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                MainActivity mainActivity = settingsFragment.commonData.activity;
                // Navigation needs only the activity and a fragment instance from its stack. Cases
                // 1, 2, 4, 6, 7, 12 and 13 follow the same pattern with a different target.
                mainActivity.pushFragment(mainActivity.getFragmentStack().supportFragment);
                return;
            case 1:
                SettingsFragment settingsFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment2, "this$0");
                MainActivity mainActivity2 = settingsFragment2.commonData.activity;
                mainActivity2.pushFragment(mainActivity2.getFragmentStack().reminderFragment);
                return;
            case 2:
                SettingsFragment settingsFragment3 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment3, "this$0");
                MainActivity mainActivity3 = settingsFragment3.commonData.activity;
                mainActivity3.pushFragment(mainActivity3.getFragmentStack().goalFragment);
                return;
            case 3:
                SettingsFragment settingsFragment4 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment4, "this$0");
                // The popup object is not kept. It is built against the fragment's popup manager,
                // and then setShown(true) flags the manager. Case 11 does the same two steps with
                // LanguagePopup.
                new GiftPopup2(settingsFragment4.getPopupManager());
                settingsFragment4.getPopupManager().setShown(true);
                return;
            case 4:
                SettingsFragment settingsFragment5 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment5, "this$0");
                MainActivity mainActivity4 = settingsFragment5.commonData.activity;
                mainActivity4.pushFragment(mainActivity4.getFragmentStack().aboutFragment);
                return;
            case 5:
                SettingsFragment settingsFragment6 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment6, "this$0");
                if (settingsFragment6.commonData.appMode == AppState.AppMode.CafeBazaar) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(Intrinsics.stringPlus("https://cafebazaar.ir/app/", settingsFragment6.commonData.activity.getPackageName())));
                    try {
                        settingsFragment6.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException unused) {
                        MessageDialog msgDialog = settingsFragment6.getMsgDialog();
                        String installText = settingsFragment6.commonData.lang.get(TextKey.installCafeBazaar);
                        msgDialog.messageText.setText(installText);
                        MessageDialog msgDialog2 = settingsFragment6.getMsgDialog();
                        msgDialog2.setPositiveButton(settingsFragment6.commonData.lang.get(TextKey.ok), new ActionClickListener2(settingsFragment6, 16));
                        settingsFragment6.getMsgDialog().show();
                        return;
                    }
                } else {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(Intrinsics.stringPlus("market://details?id=", settingsFragment6.commonData.activity.getPackageName())));
                    try {
                        settingsFragment6.startActivity(intent2);
                        return;
                    } catch (ActivityNotFoundException unused2) {
                        MessageDialog msgDialog3 = settingsFragment6.getMsgDialog();
                        String installText2 = settingsFragment6.commonData.lang.get(TextKey.installPlayStore);
                        msgDialog3.messageText.setText(installText2);
                        MessageDialog msgDialog4 = settingsFragment6.getMsgDialog();
                        msgDialog4.setPositiveButton(settingsFragment6.commonData.lang.get(TextKey.ok), new ActionClickListener2(settingsFragment6, 17));
                        settingsFragment6.getMsgDialog().show();
                        return;
                    }
                }
            case 6:
                SettingsFragment settingsFragment7 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment7, "this$0");
                MainActivity mainActivity5 = settingsFragment7.commonData.activity;
                mainActivity5.pushFragment(mainActivity5.getFragmentStack().profileFragment);
                return;
            case 7:
                SettingsFragment settingsFragment8 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment8, "this$0");
                MainActivity mainActivity6 = settingsFragment8.commonData.activity;
                mainActivity6.pushFragment(mainActivity6.getFragmentStack().amountFragment);
                return;
            case 8:
                SettingsFragment settingsFragment9 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment9, "this$0");
                // A mobile value equal to the literal "missing" counts as not registered, so the
                // register screen opens. Otherwise the logout confirmation appears, with "yes"
                // bound to id 18 and "no" bound to id 19, which the default branch handles by
                // dismissing.
                if (Intrinsics.areEqual(settingsFragment9.commonData.mobile, "missing")) {
                    // Stores null under "mode" in the shared msgBundle before the register
                    // fragment is pushed.
                    settingsFragment9.commonData.msgBundle.put("mode", null);
                    MainActivity mainActivity7 = settingsFragment9.commonData.activity;
                    mainActivity7.pushFragment(mainActivity7.getFragmentStack().registerFragment);
                    return;
                } else {
                    MessageDialog msgDialog5 = settingsFragment9.getMsgDialog();
                    String logoutText = settingsFragment9.commonData.lang.get(TextKey.logoutMsg);
                    msgDialog5.messageText.setText(logoutText);
                    MessageDialog msgDialog6 = settingsFragment9.getMsgDialog();
                    msgDialog6.setPositiveButton(settingsFragment9.commonData.lang.get(TextKey.yes), new ActionClickListener2(settingsFragment9, 18));
                    MessageDialog msgDialog7 = settingsFragment9.getMsgDialog();
                    msgDialog7.setNegativeButton(settingsFragment9.commonData.lang.get(TextKey.no), new ActionClickListener2(settingsFragment9, 19));
                    settingsFragment9.getMsgDialog().show();
                    return;
                }
            case 9:
                SettingsFragment settingsFragment10 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment10, "this$0");
                MessageDialog msgDialog8 = settingsFragment10.getMsgDialog();
                String refCodeText = settingsFragment10.commonData.lang.get(TextKey.infoRefCode);
                msgDialog8.messageText.setText(refCodeText);
                MessageDialog msgDialog9 = settingsFragment10.getMsgDialog();
                // The OK button uses id 15, which dismisses the dialog and then shares the
                // referral code. The info text is therefore seen before sharing, while id 10
                // shares straight away.
                msgDialog9.setPositiveButton(settingsFragment10.commonData.lang.get(TextKey.ok), new ActionClickListener2(settingsFragment10, 15));
                settingsFragment10.getMsgDialog().show();
                return;
            case 10:
                SettingsFragment settingsFragment11 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment11, "this$0");
                settingsFragment11.shareReferralCode();
                return;
            case 11:
                SettingsFragment settingsFragment12 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment12, "this$0");
                new LanguagePopup(settingsFragment12.getPopupManager());
                settingsFragment12.getPopupManager().setShown(true);
                return;
            case 12:
                SettingsFragment settingsFragment13 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment13, "this$0");
                MainActivity mainActivity8 = settingsFragment13.commonData.activity;
                mainActivity8.pushFragment(mainActivity8.getFragmentStack().transactionsFragment);
                return;
            case 13:
                SettingsFragment settingsFragment14 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment14, "this$0");
                MainActivity mainActivity9 = settingsFragment14.commonData.activity;
                mainActivity9.pushFragment(mainActivity9.getFragmentStack().subscriptionFragment);
                return;
            case 14:
                SettingsFragment settingsFragment15 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment15, "this$0");
                // An unset basketSwitch throws an uninitialized-property error named "swBasket".
                // The switch is flipped, and enabled starts true and becomes false only when the
                // switch was checked, so it always equals the switch's new state. For example, a
                // checked switch becomes unchecked and basket data gets setEnabled(false).
                CSwitch cSwitch = settingsFragment15.basketSwitch;
                if (cSwitch != null) {
                    if (cSwitch.getChecked()) {
                        CSwitch cSwitch2 = settingsFragment15.basketSwitch;
                        if (cSwitch2 != null) {
                            cSwitch2.setChecked(false);
                            enabled = false;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("swBasket");
                            throw null;
                        }
                    } else {
                        CSwitch cSwitch3 = settingsFragment15.basketSwitch;
                        if (cSwitch3 != null) {
                            cSwitch3.setChecked(true);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("swBasket");
                            throw null;
                        }
                    }
                    // Keeps the shared basket data in step with the switch just flipped.
                    settingsFragment15.commonData.GI.basketData.setEnabled(enabled);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("swBasket");
                throw null;
            case 15:
                SettingsFragment settingsFragment16 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment16, "this$0");
                settingsFragment16.getMsgDialog().dismiss();
                settingsFragment16.shareReferralCode();
                return;
            case 16:
                SettingsFragment settingsFragment17 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment17, "this$0");
                // Only ids 16 and 17 also require the clicked view to be non-null.
                Intrinsics.checkNotNullParameter(view, "v");
                settingsFragment17.getMsgDialog().dismiss();
                return;
            case 17:
                SettingsFragment settingsFragment18 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment18, "this$0");
                Intrinsics.checkNotNullParameter(view, "v");
                settingsFragment18.getMsgDialog().dismiss();
                return;
            case 18:
                SettingsFragment settingsFragment19 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment19, "this$0");
                settingsFragment19.getMsgDialog().dismiss();
                // Confirmed logout. An unset title throws "tTitle". Otherwise the title shows
                // loading, and the logout request carrying the token starts with a ResponseTask
                // bound to this fragment. Playback is then paused and the player panel hidden.
                Title title = settingsFragment19.title;
                if (title != null) {
                    title.showLoading();
                    ApiCall apiCall = new ApiCall(settingsFragment19.getApiInterface().logout(settingsFragment19.commonData.token));
                    apiCall.setListener(new ResponseTask(apiCall, settingsFragment19)).start();
                    // PlayerService.player is static. The null check throws if it has not been
                    // set, so this branch expects the player to exist.
                    PlaybackState playbackController = PlayerService.player;
                    Intrinsics.checkNotNull(playbackController);
                    if (playbackController.isPlaying()) {
                        PlaybackState playbackController2 = PlayerService.player;
                        Intrinsics.checkNotNull(playbackController2);
                        playbackController2.pause();
                    }
                    // The drag panel may be absent, and then there is nothing to hide.
                    PlayerDragPanel playerDragPanel = settingsFragment19.commonData.activity.playerState;
                    if (playerDragPanel != null) {
                        playerDragPanel.hide();
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("tTitle");
                throw null;
            // Covers id 19 (the logout "no" button) and any unlisted id: it just dismisses the
            // dialog.
            default:
                SettingsFragment settingsFragment20 = this.owner;
                Intrinsics.checkNotNullParameter(settingsFragment20, "this$0");
                settingsFragment20.getMsgDialog().dismiss();
                return;
        }
    }

    /**
     * The fragment comes first and the id second. The id is not checked here; unknown ids reach
     * the default branch.
     */
    public ActionClickListener2(SettingsFragment settingsFragment, int i) {
        this.actionId = i;
        this.owner = settingsFragment;
    }
}
