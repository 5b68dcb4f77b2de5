package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.language.TextKey;

/**** handle user inputs on this screen ****/
public final class ClickHandler implements View.OnClickListener {
    public final SearchFragment owner;
    /**
     * 0 clears the search input, 1 opens the book name page, and any other value opens the search
     * tool page.
     */
    public final int kind;

    //constructor
    public ClickHandler(SearchFragment owner, int kind) {
        this.kind = kind;//choose which button this handles
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        //check which function is called here
        switch (kind) {
            case 0:
                //clear user search on search input
                SearchFragment searchFragment = this.owner;
                Intrinsics.checkNotNullParameter(searchFragment, "this$0");
                // Only the text is cleared. No new search starts here.
                searchFragment.getSearchInput().setText("");
                return;
            case 1:
                //open the page that gets the typed book name
                SearchFragment searchFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(searchFragment2, "this$0");
                Intrinsics.checkNotNullParameter(view, "view");
                //login required to open this page
                if ("missing".equals(searchFragment2.commonData.mobile)) {
                    String regInfo = searchFragment2.commonData.lang.get(TextKey.loginFirst);
                    Intrinsics.checkNotNullExpressionValue(regInfo, "D.lang.get(TextKey.loginFirst)");
                    searchFragment2.commonData.msgBundle.put("regInfo", regInfo); //notification on next page
                    searchFragment2.commonData.activity.pushFragment(searchFragment2.commonData.activity.getFragmentStack().registerFragment); //go to register page
                    return;
                }
                //pass the typed book name to the next page
                searchFragment2.commonData.msgBundle.put("bookName", searchFragment2.getSearchInput().getText().toString());
                searchFragment2.commonData.activity.pushFragment(searchFragment2.commonData.activity.getFragmentStack().bookNameFragment);
                return;
            default:
                //open the search tool page
                SearchFragment searchFragment3 = this.owner;
                Intrinsics.checkNotNullParameter(searchFragment3, "this$0");
                searchFragment3.commonData.activity.pushFragment(searchFragment3.commonData.activity.getFragmentStack().filterFragment);
                return;
        }
    }


}
