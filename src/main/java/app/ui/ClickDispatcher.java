/*
 * A single click listener serves many screens. Each constructor stores its argument in target
 * together with a fixed numeric code in type, and onClick switches on that code, casts target back
 * to the matching class and runs that screen's action. Form branches read EditText fields and
 * validate them. They then put the screen's button into its loading state and start an ApiCall
 * whose listener receives the screen. Other branches put a remembered item back into an adapter's
 * list and storage, push or pop fragments, hide popups, drive the player panel, or animate an
 * ExpandMenu open or shut.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;

import app.player.InputValidator;
import app.player.PlayerOverlay;
import app.player.PlaybackState;
import app.player.PlayerDragPanel;
import app.player.PopupController;
import app.popup.BasePopup;
import app.popup.GiftSuggestionPopup;
import app.popup.RetryPopup;
import app.tasks.ResponseTask;
import app.tasks2.RelatedLoadListener;
import app.core.ApiTask;
import app.db.dao.BookmarkDao;
import app.db.dao.ItemDao;
import app.language.TextKey;
import app.ui.adapter.BasketAdapter;
import app.ui.adapter.BookmarkAdapter;
import app.ui.adapter.BookmarkItem;
import app.ui.adapter.ChapterAdapter2;
import app.ui.adapter.CountedItem;
import app.ui.adapter.EBookmarkAdapter;
import app.ui.adapter.FaqAdapter;
import app.ui.adapter.OrderAdapter;
import app.ui.adapter.ProfileHolder;
import app.ui.adapter.ReplyState;
import app.ui.adapter.ShopAdapter;
import app.ui.adapter.SubscriptionAdapter;
import app.userdata.ReminderData;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.ExpandMenu;
import ir.selsavio.app.views.RatingBar;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.TextInput;
import retrofit2.Call;
import model.Bookmark;
import model.Chapter;
import model.Comment;
import model.Highlight;
import model.Media;
import network.api.ApiCall;
import network.api.ApiResponse;
import network.api.ApiService;
import app.download.DownloadManager;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Each instance is tied to one target for its whole life, because both fields are final and set
 * only in a constructor.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Constructors use codes 0 to 20, and 20 (ExpandMenu) has no
     * case of its own, so it is handled by default.
     */
    public final int type;
    /**
     * Kept as Object and cast in onClick. The cast is only correct because each constructor pairs
     * its own parameter type with its own code.
     */
    public final Object target;

    @Override
    public final void onClick(View v) {
        // Any code without a case falls to default and is cast to ExpandMenu. A new constructor
        // therefore needs its own case, or clicks will throw ClassCastException.
        int type = this.type;

        switch (type) {
            case 0: {
                BookRequestFragment target = (BookRequestFragment) this.target;
                int defaultId = BookRequestFragment.defaultId;

                EditText editText = target.bookNameInput;
                String string = editText.getText().toString();
                // Only the book name is required. The extra info field may be empty, and the
                // request is still sent.
                boolean inputEmpty = string.length() == 0;
                if (inputEmpty) {
                    ErrorText errorText = target.errorText;
                    errorText.show();
                } else {
                    EditText editText1 = target.bookInfoInput;
                    String string2 = editText1.getText().toString();
                    SButton sButton = target.sendButton;
                    sButton.showLoading();
                    // Name and info are joined with one space into a single ticket message. For
                    // example, name "Dune" with empty info gives "Dune " with a trailing space.
                    String message = string + " " + string2;
                    ApiService apiInterface = target.getApiInterface();
                    String token = target.commonData.token;
                    // The ticket subject is passed as the constant 1 here, while the ticket screen
                    // in case 6 passes its selectedSubjectId.
                    Call<ApiResponse> call = apiInterface.newTicket(token, message, 1);
                    ApiCall apiRequest = new ApiCall(call);
                    // The ResponseTask gets both the request and the fragment, so the reply is
                    // handled against this fragment.
                    apiRequest.setListener(new ResponseTask(apiRequest, target)).start();
                }
                break;
            }
            case 1: {
                SearchFragment2 target = (SearchFragment2) this.target;

                // A filled query is cleared first; a click on an empty field closes the search
                EditText editText = target.searchInput;
                // Throws NullPointerException if the search field is not bound yet, so the click
                // fails loudly rather than acting on a missing view.
                Objects.requireNonNull(editText);
                String s = editText.getText().toString();
                // Only the length is checked, so a query of spaces counts as filled and is
                // cleared, not closed.
                if (s.length() != 0) {
                    EditText editText1 = target.searchInput;
                    Objects.requireNonNull(editText1);
                    editText1.setText("");
                } else {
                    target.commonData.activity.popFragment();
                }
                break;
            }
            case 2: {
                PostalBuyFragment target = (PostalBuyFragment) this.target;

                EditText editText = target.addressField;
                // Address, zip code and phone are checked in that order. The first empty one shows
                // the shared errorText and breaks out of the switch, so no request is made and
                // later fields are not checked.
                boolean addressEmpty = editText.getText().length() == 0;
                if (addressEmpty) {
                    target.errorText.show();
                    break;
                }

                EditText editText1 = target.zipCodeField;
                boolean zipEmpty = editText1.getText().length() == 0;
                if (zipEmpty) {
                    target.errorText.show();
                    break;
                }

                EditText editText2 = target.phoneField;
                boolean phoneEmpty = editText2.getText().length() == 0;
                if (phoneEmpty) {
                    target.errorText.show();
                    break;
                }

                // The id of the fragment's media identifies the item the postal order is for.
                Media media = target.media;
                int id = media.id;

                EditText editText3 = target.addressField;
                String addressText = editText3.getText().toString();

                EditText editText4 = target.zipCodeField;
                String zipText = editText4.getText().toString();

                EditText editText5 = target.phoneField;
                String phoneText = editText5.getText().toString();

                EditText editText6 = target.commentField;
                // The comment field is optional; it is sent as typed, including when empty.
                String commentText = editText6.getText().toString();

                SButton sButton = target.buyButton;
                // Loading is shown only after all three required fields pass, so a failed check
                // leaves the button usable.
                sButton.showLoading();

                ApiService apiInterface = target.getApiInterface();
                String token = target.commonData.token;
                Call<ApiResponse> call = apiInterface.newPostalOrder(token, id, addressText, zipText, phoneText, commentText);
                ApiCall apiRequest = new ApiCall(call);
                apiRequest.setListener(new ResponseTask(apiRequest, target)).start();
                break;
            }
            case 3: {
                ReminderFragment target = (ReminderFragment) this.target;

                CompoundButton compoundButton = target.reminderSwitch;
                // Two groups of settings are read, each with a switch plus hour, minute and mode
                // pickers. Values come straight from NumberPicker.getValue, so their ranges are
                // whatever the pickers were set up with.
                boolean reminderEnabled = compoundButton.isChecked();

                NumberPicker picker1 = target.hourPicker1;
                int hour1 = picker1.getValue();

                NumberPicker picker2 = target.minutePicker1;
                int minute1 = picker2.getValue();

                NumberPicker picker3 = target.modePicker1;
                int mode1 = picker3.getValue();

                CompoundButton compoundButton1 = target.quotesSwitch;
                boolean quotesEnabled = compoundButton1.isChecked();

                NumberPicker picker4 = target.hourPicker2;
                int hour2 = picker4.getValue();

                NumberPicker picker5 = target.minutePicker2;
                int minute2 = picker5.getValue();

                NumberPicker picker6 = target.modePicker2;
                int mode2 = picker6.getValue();

                // Argument order must match the ReminderData constructor: the first switch, hour,
                // minute and mode, then the second group in the same order.
                ReminderData newData = new ReminderData(
                        reminderEnabled,
                        hour1,
                        minute1,
                        mode1,
                        quotesEnabled,
                        hour2,
                        minute2,
                        mode2
                );

                AppState appState = target.commonData;
                // The whole reminder record in the shared GI state is replaced, with no network
                // call, and then the screen is popped.
                appState.GI.reminderData = newData;
                appState.activity.popFragment();
                break;
            }

            case 4: {
                SendCommentFragment target = (SendCommentFragment) this.target;

                EditText titleInput = target.titleInput;
                String commentTitle = titleInput.getText().toString();

                // Whenever a comment is attached for a reply, the title check is passed with a
                // one-character placeholder. In EditComment the title that is sent is read again
                // from titleInput, so it is checked here like a new title.
                if (target.comment != null && target.mode != SendCommentFragment.CommentMode.EditComment) {
                    commentTitle = "-";
                }

                EditText contentInput = target.contentInput;
                String commentContent = contentInput.getText().toString();

                // Title must be 1..50 characters long
                AppState titleState = AppState.getInstance();
                String titleError;
                // With this check, a 50-character title passes, a 51-character title gets error 2,
                // and an empty title gets error 1.
                if (commentTitle.length() == 0) {
                    titleError = titleState.lang.get(TextKey.commentTitleError1);
                } else if (commentTitle.length() <= 50) {
                    titleError = null;
                } else {
                    titleError = titleState.lang.get(TextKey.commentTitleError2);
                }

                // Content must be 1..500 characters long
                AppState contentState = AppState.getInstance();
                String contentError;
                // The same pattern applies with a 500-character limit, so 500 characters pass and
                // 501 fail with error 2.
                if (commentContent.length() == 0) {
                    contentError = contentState.lang.get(TextKey.commentContentError1);
                } else if (commentContent.length() <= 500) {
                    contentError = null;
                } else {
                    contentError = contentState.lang.get(TextKey.commentContentError2);
                }

                // Both checks write to the same errorView. When both fail, the content message
                // replaces the title message, so only the content error is visible.
                if(titleError != null){
                    target.errorView.setText(titleError);
                    target.errorView.show();
                }

                if(contentError != null){
                    target.errorView.setText(contentError);
                    target.errorView.show();
                }

                // A request is made only when both checks pass. The four modes each call a
                // different endpoint with a different listener.
                if (titleError == null && contentError == null) {

                    if (target.mode == SendCommentFragment.CommentMode.NewComment) {

                        // ---- Get values ----
                        RatingBar ratingBar = target.ratingBar;
                        // The float rating is truncated by the cast, so 3.5 stars is sent as 3.
                        int rating = (int) ratingBar.getRating();

                        EditText titleField = target.titleInput;
                        // The title is read again from the field instead of reusing commentTitle,
                        // so the real typed text is sent and not the placeholder.
                        String title = titleField.getText().toString();

                        EditText contentField = target.contentInput;
                        String content = contentField.getText().toString();

                        SButton sendButton = target.sendButton;
                        sendButton.showLoading();

                        // ---- API Call ----
                        ApiService api = target.getApiInterface();
                        String token = target.commonData.token;
                        Media media = target.media;

                        Call<ApiResponse> call = api.newComment(
                                token,
                                media.id,
                                rating,
                                title,
                                content
                        );

                        ApiCall request = new ApiCall(call);
                        // SendResultAction is built with 1 for a new comment. The new-reply branch
                        // builds it with 0.
                        request.setListener(new SendResultAction(request, target, 1))
                                .start();

                    } else if (target.mode == SendCommentFragment.CommentMode.EditComment) {

                        // ---- Get values ----
                        RatingBar ratingBar = target.ratingBar;
                        int rating = (int) ratingBar.getRating();

                        EditText titleField = target.titleInput;
                        String title = titleField.getText().toString();

                        EditText contentField = target.contentInput;
                        String content = contentField.getText().toString();

                        SButton sendButton = target.sendButton;
                        sendButton.showLoading();

                        // ---- API Call ----
                        ApiService api = target.getApiInterface();
                        String token = target.commonData.token;
                        Comment comment = target.comment;
                        // Edit mode needs the comment being edited. If it is null, this throws
                        // before any loading state is shown to the server.
                        Objects.requireNonNull(comment);

                        // The comment's own id is sent with the new rating, title and content.
                        Call<ApiResponse> call =
                                api.editComment(
                                        token,
                                        comment.id,
                                        rating,
                                        title,
                                        content
                                );

                        ApiCall request = new ApiCall(call);
                        // The new title and content are passed to the ApiTask, so its handler has
                        // the edited text without reading the fields again.
                        request.setListener(new ApiTask(request, target, title, content))
                                .start();

                    } else if (target.mode == SendCommentFragment.CommentMode.NewReply) {

                        // ---- Get values ----
                        EditText contentField = target.contentInput;
                        // A reply sends only content; the title and rating fields are ignored in
                        // this mode.
                        String content = contentField.getText().toString();

                        SButton sendButton = target.sendButton;
                        sendButton.showLoading();

                        // ---- API call ----
                        Comment parentComment = target.comment;
                        Objects.requireNonNull(parentComment);
                        int commentId = parentComment.id;

                        ApiService api = target.getApiInterface();
                        String token = target.commonData.token;
                        Media media = target.media;

                        // The reply is tied to the media id and to the id of the attached comment.
                        Call<ApiResponse> call = api.newReply(
                                token,
                                media.id,
                                commentId,
                                content
                        );

                        ApiCall request = new ApiCall(call);
                        request.setListener(new SendResultAction(request, target, 0))
                                .start();

                    } else if (target.mode == SendCommentFragment.CommentMode.EditReply) {

                        // ---- Get new reply text ----
                        EditText contentField = target.contentInput;
                        String content = contentField.getText().toString();

                        SButton sendButton = target.sendButton;
                        sendButton.showLoading();

                        // ---- API call ----
                        ApiService api = target.getApiInterface();
                        String token = target.commonData.token;

                        Comment parentComment = target.comment;
                        Objects.requireNonNull(parentComment);

                        // Only the attached comment's id and the new content are sent; no media id
                        // or rating.
                        Call<ApiResponse> call =
                                api.editReply(
                                        token,
                                        parentComment.id,
                                        content
                                );

                        ApiCall request = new ApiCall(call);
                        // The new content is handed to the listener, so the handler can use it
                        // after a successful edit.
                        request.setListener(new RelatedLoadListener(request, target, content))
                                .start();
                    }
                }
                break;
            }
            case 5: {
                SignupFragment target = (SignupFragment) this.target;

                // ignore clicks while a request is running
                SButton sb = target.submitButton;

                // While the button is loading, the whole branch is skipped and the click does
                // nothing.
                if (!sb.isLoading()) {

                    // ----- Validate Name -----
                    TextInput nameTi = target.nameInput;
                    String name = nameTi.get().getText().toString();

                    // The fields are checked in the order name, password, email. The first failure
                    // shows its message and breaks out of the switch, so later fields are not
                    // checked and no request starts.
                    String errorMsg = InputValidator.validateName(name);
                    if (errorMsg != null) {
                        target.errorView.setText(Objects.requireNonNull(InputValidator.validateName(name)));

                        ErrorText er = target.errorView;
                        er.show();
                        break;
                    }

                    // ----- Validate Password -----
                    TextInput passTi = target.passwordInput;
                    String password = passTi.get().getText().toString();

                    String error = InputValidator.validatePassword(password);
                    if (error != null) {
                        target.errorView.setText(Objects.requireNonNull(InputValidator.validatePassword(password)));

                        ErrorText er = target.errorView;
                        er.show();
                        break;
                    }

                    // ----- Validate Email -----
                    TextInput emailTi = target.emailInput;
                    String email = emailTi.get().getText().toString();

                    String errorMessage;

                    // The email is optional: an empty field passes, and any other text must
                    // satisfy isValidEmail.
                    if (InputValidator.isValidEmail(email) || email.length() == 0) {
                        errorMessage = null;
                    } else {
                        errorMessage = target.commonData.lang.get(TextKey.invalidEmail);
                        target.errorView.setText(errorMessage);
                        ErrorText er = target.errorView;
                        er.show();
                        break;
                    }

                    // ----- Refcode -----
                    TextInput refTi = target.refCodeInput;
                    String refCodeRaw = refTi.get().getText().toString();
                    Objects.requireNonNull(refCodeRaw);
                    // An empty referral code becomes null, so the request carries no code instead
                    // of an empty string.
                    String refCode = refCodeRaw.length() == 0 ? null : refCodeRaw;

                    // ----- Show loading -----
                    SButton signUpBtn = target.submitButton;
                    signUpBtn.showLoading();

                    // ----- API Request -----
                    ApiService api = target.getApiInterface();
                    String token = target.commonData.token;
                    String phone = name;
                    String mobEmail = email;
                    String passwordValue = password;

                    // Arguments go in the order token, the name field's text, email, password,
                    // then the referral code or null.
                    Call<ApiResponse> call =
                            api.signUpUser(token,phone, mobEmail, passwordValue, refCode);

                    ApiCall request = new ApiCall(call);
                    // AuthResultTask receives the password and the value 0 along with the request
                    // and the fragment.
                    request.setListener(new AuthResultTask(request, target, password, 0)
                            ).start();
                }
                break;
            }
            case 6: {
                TicketFragment target = (TicketFragment) this.target;

                EditText contentInput = target.contentInput;
                CharSequence text = contentInput.getText();
                // A length of zero means no content, so the error is shown and nothing is sent.
                boolean contentEmpty = (text.length() <= 0);

                if (contentEmpty) {
                    ErrorText errorText = target.errorText;
                    errorText.show();
                } else {
                    SButton sendButton = target.sendButton;
                    sendButton.showLoading();

                    EditText content = target.contentInput;
                    String contentText = content.getText().toString();

                    ApiService api = target.getApiInterface();
                    String token = target.commonData.token;

                    // The subject chosen on the screen is sent with the text, unlike case 0, which
                    // always uses 1.
                    Call<ApiResponse> call = api.newTicket(
                            token,
                            contentText,
                            target.selectedSubjectId
                    );

                    ApiCall request = new ApiCall(call);
                    // TicketResponseHandler is built with 1 along with the request and the
                    // fragment.
                    request.setListener(new TicketResponseHandler(request, target, 1)).start();
                }
                break;
            }
            case 7: {
                BasePopup pm = (GiftSuggestionPopup) this.target;
                // The popup is hidden through its popupManager; nothing else is changed.
                pm.popupManager.setShown(false);
                break;
            }
            case 8: {
                RetryPopup pm = (RetryPopup) this.target;
                // The retry flag is set before the popup is hidden, so it is already true when
                // hiding takes effect.
                pm.retryRequested = true;
                pm.popupManager.setShown(false);

                break;
            }
            case 9: {
                BasketAdapter target = (BasketAdapter) this.target;

                int index1 = target.selectedIndex;
                // The selected item is put back at selectedIndex in both the basket's media list
                // and the adapter's items. Both lists must use the same index to stay aligned, and
                // add throws IndexOutOfBoundsException if the index is past the end.
                ArrayList<Media> media = target.commonData.GI.basketData.getMedia();

                ProfileHolder selected = target.selectedItem;
                Objects.requireNonNull(selected);
                Media mediaItem = selected.profile;
                Objects.requireNonNull(mediaItem);
                media.add(index1, mediaItem);

                ArrayList<ProfileHolder> items = target.items;
                int index2 = target.selectedIndex;

                ProfileHolder selectedHolder = target.selectedItem;
                Objects.requireNonNull(selectedHolder);

                items.add(index2, selectedHolder);
                // The row is announced to the RecyclerView first, then the basket fragment
                // refreshes the rest of its content from the restored data.
                target.notifyItemInserted(target.selectedIndex);

                target.commonData.activity.getFragmentStack().basketFragment.refreshContent();
                break;
            }
            case 10: {
                BookmarkAdapter target = (BookmarkAdapter) this.target;
                // Restore item
                BookmarkItem removed = target.removedItem;
                Objects.requireNonNull(removed); // ensure removedItem is non-null
                Bookmark bm = removed.item;
                Objects.requireNonNull(bm);
                // The section saved when the item was removed is written back into the bookmark
                // before it is stored again.
                bm.sec = target.removedSection;

                // Insert back into DB
                BookmarkDao bookmarkDao = target.appData.db.bookmarkDao();

                BookmarkItem removedItem1 = target.removedItem;
                Objects.requireNonNull(removedItem1);
                Bookmark bmItem = removedItem1.item;
                Objects.requireNonNull(bmItem);
                // The bookmark is written back to the database first, then to the list at its old
                // position, so storage and display match.
                bookmarkDao.insert(bmItem);
                // Restore UI
                ArrayList<BookmarkItem> items = target.items;
                int removedPosition = target.removedPosition;

                BookmarkItem removedItem2 = target.removedItem;
                Objects.requireNonNull(removedItem2);

                items.add(removedPosition, removedItem2);
                target.notifyItemInserted(target.removedPosition);
                break;
            }
            case 11: {
                ChapterAdapter2.ChapterHolder target = (ChapterAdapter2.ChapterHolder) this.target;

                // The position is captured once and reused for addDownload; the chapter is read
                // from the adapter entry's type field at that same position.
                int pos = target.getAbsoluteAdapterPosition();
                Chapter chapter = target.adapter.chapters.get(target.getAbsoluteAdapterPosition()).type;

                PlaybackState player = PlayerService.player;
                Objects.requireNonNull(player);

                DownloadManager manager = player.urlResolver;
                Objects.requireNonNull(chapter);
                // PlayerService.player is static and is checked for null. The download manager
                // reports the state for this chapter id.
                int downloadState = manager.stateOf(chapter.id);

                // Start a download only if this chapter is not queued yet
                if (downloadState == -1) {

                    target.showLoading();
                    // The progress bar is reset to 0 before queuing, so a reused row does not show
                    // an old value.
                    target.loadingBar.setProgress(0);

                    PlaybackState p = PlayerService.player;
                    Objects.requireNonNull(p);
                    // The adapter's listener and the row position are passed with the chapter.
                    p.urlResolver.addDownload(
                            target.adapter.listener,
                            chapter,
                            pos
                    );

                    // Playback is paused only when a new download was queued; otherwise the click
                    // has no effect.
                    target.pausePlayback();
                }
                break;
            }
            case 12: {
                EBookmarkAdapter target = (EBookmarkAdapter) this.target;

                // Restore DB entity
                ItemDao itemDao = target.commonData.db.eBookmarkDao();

                CountedItem selected = target.selectedItem;
                Objects.requireNonNull(selected);
                Highlight highlight = selected.item;
                Objects.requireNonNull(highlight);
                // The saved start value is restored into the highlight before it is inserted into
                // the database again.
                highlight.start = target.selectedStart;
                itemDao.insert(highlight);

                // Restore UI
                ArrayList<CountedItem> items = target.items;
                int index = target.selectedPosition;

                CountedItem selectedItem = target.selectedItem;
                Objects.requireNonNull(selectedItem);

                // The item is put back in the list at selectedPosition, matching the database
                // insert above.
                items.add(index, selectedItem);
                target.notifyItemInserted(target.selectedPosition);
                break;
            }
            case 13: {
                FaqAdapter target = (FaqAdapter) this.target;
                int zero = FaqAdapter.TicketHolder.ZERO;
                MainActivity activity = target.commonData.activity;
                // The contact screen is pushed onto the activity's fragment stack.
                activity.pushFragment(activity.getFragmentStack().contactFragment);
                break;
            }
            case 14: {
                OrderAdapter.OrderViewHolder holder = (OrderAdapter.OrderViewHolder) this.target;
                int typeNumber = OrderAdapter.OrderViewHolder.typeNumber;

                // The media for this row is flagged as bought in place, on the object held by the
                // adapter's list.
                Media media = holder.adapter.items.get(holder.getAdapterPosition()).item;

                // mark bought
                media.isBought = true;

                // The player mode equals the media type id: type 1 selects audio and type 3
                // selects video. Any other type leaves both the service mode and the panel mode as
                // they were.
                if (media.type.id == 1) {
                    PlaybackState player = PlayerService.player;
                    Objects.requireNonNull(player);
                    player.mode = 1;

                    PlayerDragPanel state = holder.adapter.commonData.activity.playerState;
                    Objects.requireNonNull(state);
                    state.mode = PlayerDragPanel.PanelMode.Audio;
                } else if (media.type.id == 3) {

                    PlaybackState player = PlayerService.player;
                    Objects.requireNonNull(player);
                    player.mode = 3;

                    PlayerDragPanel state = holder.adapter.commonData.activity.playerState;
                    Objects.requireNonNull(state);
                    state.mode = PlayerDragPanel.PanelMode.Video;
                }

                // ---- Set media into player ----
                PlaybackState player = PlayerService.player;
                Objects.requireNonNull(player);
                // The same list entry is read again and passed to the player, so it is the object
                // just marked bought.
                player.setMedia(
                        holder.adapter.items.get(holder.getAdapterPosition()).item
                );

                // ---- Show player UI ----
                PlayerDragPanel state = holder.adapter.commonData.activity.playerState;
                Objects.requireNonNull(state);
                // The panel is shown first and then expanded with false. Both calls go through the
                // activity's playerState, which must not be null.
                state.show();

                state = holder.adapter.commonData.activity.playerState;
                Objects.requireNonNull(state);
                state.expand(false);
                break;
            }
            case 15: {
                ShopAdapter adapter = (ShopAdapter) this.target;

                MainActivity activity = adapter.commonData.activity;
                // The search screen is pushed onto the activity's fragment stack.
                activity.pushFragment(activity.getFragmentStack().searchFragment);
                break;
            }

            case 16: {
                SubscriptionAdapter.SubscriptionViewHolder holder = (SubscriptionAdapter.SubscriptionViewHolder) this.target;

                // The text "missing" in mobile is taken as not logged in. The login prompt is
                // stored in msgBundle under "regInfo" before the register screen is pushed, so
                // that screen can read it.
                if (Objects.equals(holder.adapter.commonData.mobile, "missing")) {
                    // User not logged in
                    String info = holder.adapter.commonData.lang.get(TextKey.loginFirst);

                    holder.adapter.commonData.msgBundle.put("regInfo", info);
                    MainActivity activity = holder.adapter.commonData.activity;

                    activity.pushFragment(activity.getFragmentStack().registerFragment);
                } else {

                    // Only proceed if loader is not already shown
                    if (!holder.adapter.loaderShown) {

                        Object raw = holder.adapter.items.get(
                                      holder.getAbsoluteAdapterPosition()
                        );

                        // The entry at this row is cast to ReplyState and throws
                        // ClassCastException if the row holds another type.
                        ReplyState reply = (ReplyState) raw;

                        ApiService api = holder.adapter.apiInterface;

                        Call<ApiResponse> call =
                                api.checkSubCredit(
                                        holder.adapter.commonData.token,
                                        reply.info.id
                                );
                        ApiCall request = new ApiCall(call);

                        // The holder, the entry and the adapter go to the ApiTask. The loader is
                        // shown right after the request starts, and loaderShown then blocks repeat
                        // requests.
                        request.setListener(new ApiTask(request, holder, reply, holder.adapter)).start();
                        holder.showLoader();
                    }
                }
                break;
            }
            case 17: {
                PlayerDragPanel state = (PlayerDragPanel) this.target;

                // The panel collapses only when it is both shown and expanded; in any other state
                // the click does nothing.
                if (state.shown && state.expanded) {
                    state.collapse(true);
                }
                break;
            }
            case 18: {
                PlayerOverlay view = (PlayerOverlay) this.target;

                PlayerDragPanel state = AppState.getInstance().activity.playerState;
                Objects.requireNonNull(state);

                // The panel is slid left by the full screen width; for example, a width of 1080
                // gives -1080.
                int distance = -state.layoutMetrics.getScreenWidth();
                state.slideHorizontally(distance, true);
                break;
            }

            case 19: {
                PopupController presenter = (PopupController) this.target;

                // Hides the popup controller with no other change.
                presenter.setShown(false);
                break;
            }

            default: {

                // ------------------------------------------------------------
                // ExpandMenu
                // ------------------------------------------------------------
                ExpandMenu menu = (ExpandMenu) this.target;

                // The expanded flag is flipped before the animators start, so a second tap during
                // the animation reverses the direction.
                if (menu.expanded) {

                    // Collapse
                    menu.expanded = false;

                    // Parent rotation out
                    ObjectAnimator parentRotateOut = menu.rotateClose;
                    Objects.requireNonNull(parentRotateOut);
                    parentRotateOut.start();

                    // Child fade & rotate out
                    int[] subIds = menu.subIds;
                    Objects.requireNonNull(subIds);

                    // One fade and one rotate animator run per sub id. subFadeOut and subRotateOut
                    // must have at least subIds.length entries; with no ids, lastIndex is -1 and
                    // nothing runs.
                    int lastIndex = subIds.length - 1;
                    if (lastIndex >= 0) {
                        for (int i = 0; i <= lastIndex; i++) {

                            ObjectAnimator fade = menu.subFadeOut[i];
                            Objects.requireNonNull(fade);
                            fade.start();

                            ObjectAnimator rotate = menu.subRotateOut[i];
                            Objects.requireNonNull(rotate);
                            rotate.start();
                        }
                    }

                    // Animate the extra views, if any
                    View[] toHide = menu.toHide;
                    // toHide is optional. When it is set, collapsing fades those views back in,
                    // and expanding fades them out.
                    if (toHide != null) {
                        int lastIndexHide = toHide.length - 1;
                        for (int i = 0; i <= lastIndexHide; i++) {
                            ObjectAnimator fadeIn = menu.hideFadeIn[i];
                            Objects.requireNonNull(fadeIn);
                            fadeIn.start();
                        }
                    }

                } else {

                    // Expand
                    menu.expanded = true;

                    // Parent rotation in
                    ObjectAnimator parentRotateIn = menu.rotateOpen;
                    Objects.requireNonNull(parentRotateIn);
                    parentRotateIn.start();

                    // Child fade & rotate in
                    int[] subIds = menu.subIds;
                    Objects.requireNonNull(subIds);

                    // Expanding mirrors collapsing with the In animators, and the same length rule
                    // applies to subFadeIn and subRotateIn.
                    int lastIndex = subIds.length - 1;
                    if (lastIndex >= 0) {
                        for (int i = 0; i <= lastIndex; i++) {

                            ObjectAnimator fadeIn = menu.subFadeIn[i];
                            Objects.requireNonNull(fadeIn);
                            fadeIn.start();

                            ObjectAnimator rotateIn = menu.subRotateIn[i];
                            Objects.requireNonNull(rotateIn);
                            rotateIn.start();
                        }
                    }

                    // Animate the extra views, if any
                    View[] toHide = menu.toHide;
                    if (toHide != null) {
                        int lastIndexHide = toHide.length - 1;
                        for (int i = 0; i <= lastIndexHide; i++) {
                            ObjectAnimator fadeOut = menu.hideFadeOut[i];
                            Objects.requireNonNull(fadeOut);
                            fadeOut.start();
                        }
                    }
                }

                break;
            }

        }
    }

    /**
     * Code 4 selects the comment and reply sending branch.
     */
    public ClickDispatcher(SendCommentFragment target) {
        type = 4;
        this.target = target;
    }

    /**
     * Code 0 selects the book request submit branch.
     */
    public ClickDispatcher(BookRequestFragment target) {
        type = 0;
        this.target = target;
    }

    /**
     * Code 6 selects the support ticket submit branch.
     */
    public ClickDispatcher(TicketFragment target) {
        type = 6;
        this.target = target;
    }

    /**
     * Code 1 selects the clear-or-close search branch.
     */
    public ClickDispatcher(SearchFragment2 target) {
        type = 1;
        this.target = target;
    }

    /**
     * Code 2 selects the postal order branch.
     */
    public ClickDispatcher(PostalBuyFragment target) {
        type = 2;
        this.target = target;
    }

    /**
     * Code 5 selects the sign-up branch.
     */
    public ClickDispatcher(SignupFragment target) {
        type = 5;
        this.target = target;
    }

    /**
     * Code 3 selects the reminder save branch.
     */
    public ClickDispatcher(ReminderFragment target) {
        type = 3;
        this.target = target;
    }

    /**
     * Code 20 has no case and is handled by default, which expects an ExpandMenu.
     */
    public ClickDispatcher(ExpandMenu target) {
        type = 20;
        this.target = target;
    }

    /**
     * Code 7 hides the gift suggestion popup.
     */
    public ClickDispatcher(GiftSuggestionPopup target) {
        type = 7;
        this.target = target;
    }

    /**
     * Code 8 sets the retry flag and hides the retry popup.
     */
    public ClickDispatcher(RetryPopup target) {
        type = 8;
        this.target = target;
    }

    /**
     * Code 16 selects the subscription row branch.
     */
    public ClickDispatcher(SubscriptionAdapter.SubscriptionViewHolder target) {
        type = 16;
        this.target = target;
    }

    /**
     * Code 12 selects the highlight restore branch.
     */
    public ClickDispatcher(EBookmarkAdapter target) {
        type = 12;
        this.target = target;
    }

    /**
     * Code 13 opens the contact screen.
     */
    public ClickDispatcher(FaqAdapter target) {
        type = 13;
        this.target = target;
    }

    /**
     * Code 9 selects the basket restore branch.
     */
    public ClickDispatcher(BasketAdapter target) {
        type = 9;
        this.target = target;
    }

    /**
     * Code 10 selects the bookmark restore branch.
     */
    public ClickDispatcher(BookmarkAdapter target) {
        type = 10;
        this.target = target;
    }

    /**
     * Code 11 selects the chapter download branch.
     */
    public ClickDispatcher(ChapterAdapter2.ChapterHolder target) {
        type = 11;
        this.target = target;
    }

    /**
     * Code 14 selects the play-order branch.
     */
    public ClickDispatcher(OrderAdapter.OrderViewHolder target) {
        type = 14;
        this.target = target;
    }

    /**
     * Code 15 opens the search screen.
     */
    public ClickDispatcher(ShopAdapter target) {
        type = 15;
        this.target = target;
    }

    /**
     * Code 19 hides the popup controller.
     */
    public ClickDispatcher(PopupController target) {
        type = 19;
        this.target = target;
    }

    /**
     * Code 17 collapses the expanded player panel.
     */
    public ClickDispatcher(PlayerDragPanel target) {
        type = 17;
        this.target = target;
    }

    /**
     * Code 18 slides the activity's player panel off the screen.
     */
    public ClickDispatcher(PlayerOverlay target) {
        type = 18;
        this.target = target;
    }
}
