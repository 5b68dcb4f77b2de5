package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;

import app.language.TextKey;
import model.Media;

import java.util.Objects;

/**** share the book or open the comment page ****/
public final class ShareOrCommentAction extends Lambda<Unit> implements Function0<Unit> {
    public final EbookReaderFragment owner;

    //constructor
    public ShareOrCommentAction(EbookReaderFragment owner) {
        super(0);
        this.owner = owner;
    }

    //share when the menu is expanded, else open the comment page
    @Override
    public Unit invoke() {
        // The same action does two things. With the menu expanded it shares the book, otherwise it
        // goes to commenting.
        if (owner.menu.expanded) {
            Intent shareIntent;
            String shareText;
            Media product;

            EbookReaderFragment ebookReaderFragment = owner;
            Objects.requireNonNull(ebookReaderFragment);
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            product = ebookReaderFragment.commonData.eBook.product;
            // The share text is the localized prefix, a blank line, the title, a blank line, then
            // shareLink.
            shareText = ebookReaderFragment.commonData.lang.get(TextKey.shareText) + "\n\n";

            //check product
            Intrinsics.checkNotNull(product);
            shareText = shareText + product.getTitle() + "\n\n" + product.shareLink;
            //add link to intent
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            ebookReaderFragment.commonData.activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
            // The share is logged right after the chooser starts, whether or not the user picks a
            // target.
            ebookReaderFragment.commonData.analytics.logMediaShare(product); //log analytics event
        } else
            //login required in order to send comment
            if ("missing".equals(owner.commonData.mobile)) {
                owner.commonData.msgBundle.put("regInfo", owner.commonData.lang.get(TextKey.loginForComment)); //message on register page
                owner.commonData.activity.pushFragment(owner.commonData.activity.getFragmentStack().registerFragment); //go to register page
            }else{
                //go to send comment page
                owner.commonData.msgBundle.put("media", owner.commonData.eBook.product);
                owner.commonData.msgBundle.remove("comment"); //new comment: no comment to edit
                owner.commonData.activity.getFragmentStack().sendCommentFragment.mode = SendCommentFragment.CommentMode.NewComment;
                owner.commonData.activity.pushFragment(owner.commonData.activity.getFragmentStack().sendCommentFragment);
            }

        return Unit.INSTANCE;
    }
}
