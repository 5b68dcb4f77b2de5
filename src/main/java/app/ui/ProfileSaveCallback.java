/*
 * Completion handler for the profile update request. onDone stops the submit button's loading
 * state. On success it copies the new name and email into the shared user. It then either pops the
 * screen when the phone number is unchanged, or starts SMS retrieval and pushes the validation
 * screen with the new number.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import callback.Callback;
import com.google.android.gms.auth.api.phone.SmsRetriever;

import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.views.SButton;

import model.User;

import network.api.ApiCall;

public final class ProfileSaveCallback implements Callback {
    /**
     * The request whose result code is read in onDone.
     */
    public final ApiCall apiService;
    public final EditProfileFragment profileFragment;
    public final String name;
    public final String email;
    public final String phone;

    @Override
    public final void onDone() {
        Integer code = apiService.code;
        SButton sbEdit = profileFragment.submitButton;
        if (sbEdit == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sbEdit");
            throw null;
        }
        sbEdit.hideLoading();
        // Only a code of exactly 1 saves the user; a null or any other code just stops the
        // button loading so the user can retry.
        if (code != null && code.intValue() == 1) {
            User user = profileFragment.commonData.GI.user;
            // Name and email go into the shared user object in place; the mobile field is left as
            // it was, so the comparison below still sees the old number.
            user.name = name;
            user.email = email;
            // areEqual is null-safe: two nulls count as equal, one null as different.
            if (Intrinsics.areEqual(user.mobile, phone)) {
                profileFragment.commonData.activity.popFragment();
            } else {
                // a changed number has to be verified before it is taken
                SmsRetriever.getClient(profileFragment.requireContext()).startSmsRetriever();
                // Both entries are put before the push, so they are already in the bundle when the
                // validation fragment is added.
                profileFragment.commonData.msgBundle.put("phone", phone);
                profileFragment.commonData.msgBundle.put("mode", "editPhone");
                MainActivity activity = profileFragment.commonData.activity;
                activity.pushFragment(activity.getFragmentStack().validationFragment);
            }
        }
    }

    public ProfileSaveCallback(ApiCall apiService, EditProfileFragment profileFragment, String name, String email, String phone) {
        this.apiService = apiService;
        this.profileFragment = profileFragment;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }
}
