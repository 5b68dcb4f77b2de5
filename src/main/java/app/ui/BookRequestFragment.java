/*
 * Builds and localizes a book request form with a title, an info line, a book name input, a book
 * info input, a hidden error text and a send button. onCreateView inflates and binds the views
 * once and caches the root in the inherited view field. It then calls refreshContent on every
 * call, so each time the fragment is shown it gets fresh language strings and an empty form. The
 * send button and the name input pass the fragment itself to ClickDispatcher and
 * ErrorClearWatcher2. refreshContent also sets a flag in commonData.msgBundle, and onBack returns
 * through the activity's fragment stack.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.language.TextKey;
import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.Title;

public final class BookRequestFragment extends BaseFragment {
    public static final int defaultId = 0;
    /**
     * The view fields stay null until onCreateView binds them. refreshContent checks each one and
     * throws, naming the view id, if any is still unset.
     */
    public Title titleView;
    public TextView infoView;
    public EditText bookNameInput;
    public EditText bookInfoInput;
    public ErrorText errorText;
    public SButton sendButton;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The view tree is inflated only on the first call. Later calls reuse the cached root, so
        // the listeners below are attached once and are not stacked.
        if (this.view == null) {
            this.view = layoutInflater.inflate(ir.selsavio.app.R.layout.fragment_book_req, viewGroup, false);
            // init runs once, right after inflation and before any field is bound from the root.
            init();
            View root = this.view;
            Intrinsics.checkNotNull(root);
            View titleById = root.findViewById(ir.selsavio.app.R.id.tTitle);
            // Each lookup is checked for null before the cast, so a layout that lacks one of these
            // ids fails here, with the id in the message, instead of later.
            Intrinsics.checkNotNullExpressionValue(titleById, "v.findViewById(R.id.tTitle)");
            this.titleView = (Title) titleById;
            View infoById = root.findViewById(ir.selsavio.app.R.id.tvInfo);
            Intrinsics.checkNotNullExpressionValue(infoById, "v.findViewById(R.id.tvInfo)");
            this.infoView = (TextView) infoById;
            View bookNameById = root.findViewById(ir.selsavio.app.R.id.etBookName);
            Intrinsics.checkNotNullExpressionValue(bookNameById, "v.findViewById(R.id.etBookName)");
            EditText editText = (EditText) bookNameById;
            this.bookNameInput = editText;
            // Only the book name input gets a text watcher; the info input has none.
            editText.addTextChangedListener(new ErrorClearWatcher2(this));
            View bookInfoById = root.findViewById(ir.selsavio.app.R.id.etBookInfo);
            Intrinsics.checkNotNullExpressionValue(bookInfoById, "v.findViewById(R.id.etBookInfo)");
            this.bookInfoInput = (EditText) bookInfoById;
            View errorById = root.findViewById(ir.selsavio.app.R.id.erError);
            Intrinsics.checkNotNullExpressionValue(errorById, "v.findViewById(R.id.erError)");
            this.errorText = (ErrorText) errorById;
            View sendById = root.findViewById(ir.selsavio.app.R.id.sbSend);
            Intrinsics.checkNotNullExpressionValue(sendById, "v.findViewById(R.id.sbSend)");
            SButton button = (SButton) sendById;
            this.sendButton = button;
            button.setOnClickListener(new ClickDispatcher(this));
        }
        // refreshContent also clears both inputs and hides the error. Every call here therefore
        // resets the form.
        refreshContent();
        return this.view;
    }

    @Override
    public void onBack() {
        // Back pops this fragment through the main activity's fragment stack.
        this.commonData.activity.popFragment();
    }

    @Override
    public void refreshContent() {
        // Nothing happens before the first onCreateView, because view is still null then. After
        // that, every field must be bound or the call throws.
        if (this.view != null) {
            Title title = this.titleView;
            if (title != null) {
                // Each string comes from commonData.lang, so calling this again after a language
                // change relabels the title, info, hints and button in place.
                TitleUtils.setTitleFromLang(this.commonData.lang, TextKey.bookRequest, "D.lang.get(TextKey.bookRequest)", title);
                TextView textView = this.infoView;
                if (textView != null) {
                    textView.setText(this.commonData.lang.get(TextKey.bookRequestInfo));
                    EditText nameInput = this.bookNameInput;
                    if (nameInput != null) {
                        nameInput.setHint(this.commonData.lang.get(TextKey.bookName));
                        EditText infoInput = this.bookInfoInput;
                        if (infoInput != null) {
                            infoInput.setHint(this.commonData.lang.get(TextKey.bookAuthorNarrator));
                            SButton button = this.sendButton;
                            if (button != null) {
                                ButtonTextBinder.setButtonText(this.commonData.lang, TextKey.sendRequest, "D.lang.get(TextKey.sendRequest)", button);
                                ErrorText error = this.errorText;
                                if (error != null) {
                                    // The error text is filled with the book name message here,
                                    // but it stays hidden until show is called on it.
                                    LocalizedTextUtil.setLocalizedText(this.commonData.lang, TextKey.bookNameError, "D.lang.get(TextKey.bookNameError)", error);
                                    EditText nameToClear = this.bookNameInput;
                                    if (nameToClear != null) {
                                        nameToClear.getText().clear();
                                        EditText infoToClear = this.bookInfoInput;
                                        if (infoToClear != null) {
                                            infoToClear.getText().clear();
                                            ErrorText errorToHide = this.errorText;
                                            if (errorToHide != null) {
                                                errorToHide.hide();
                                                // The clearSearch flag goes into the shared
                                                // msgBundle only when the whole refresh gets this
                                                // far, after the form is reset.
                                                this.commonData.msgBundle.put("clearSearch", true);
                                                return;
                                            }
                                            // Each of these throws names the missing view id. The
                                            // outer checks run first, so the first unbound field
                                            // in the order title, info, name, book info, button,
                                            // error is the one reported.
                                            Intrinsics.throwUninitializedPropertyAccessException("erError");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("etBookInfo");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("etBookName");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("erError");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("sbSend");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("etBookInfo");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("etBookName");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("tvInfo");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tTitle");
            throw null;
        }
    }

    @Override
    public void onViewReady() {
    }
}
