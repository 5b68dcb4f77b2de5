package app.ui;

import android.view.View;

import app.language.Key;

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
                int i = SearchFragment.INITIAL_PAGE;
                k1.a_2.e(searchFragment, "this$0");
                // Only the text is cleared. No new search starts here.
                searchFragment.getSearchInput().setText("");
                return;
            case 1:
                //open the page that gets the typed book name
                SearchFragment searchFragment2 = this.owner;
                int i2 = SearchFragment.INITIAL_PAGE;
                k1.a_2.e(searchFragment2, "this$0");
                k1.a_2.e(view, "view");
                //login required to open this page
                if ("missing".equals(searchFragment2.commonData.mobile)) {
                    String regInfo = searchFragment2.commonData.lang.get(Key.loginFirst);
                    k1.a_2.d(regInfo, "D.lang.get(Key.loginFirst)");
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
                int i3 = SearchFragment.INITIAL_PAGE;
                k1.a_2.e(searchFragment3, "this$0");
                searchFragment3.commonData.activity.pushFragment(searchFragment3.commonData.activity.getFragmentStack().searchToolFragment);
                return;
        }
    }


}
