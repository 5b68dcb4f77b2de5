package app.ui;

import android.view.View;

import app.player.AppUtils;

/*** click listeners for links ***/
public final class FooterClickListener implements View.OnClickListener{

    public final static FooterClickListener termsListener = new FooterClickListener(0); //open terms and conditions web page
    /**
     * Kind 1, like any kind other than 0, does nothing on click.
     */
    public final static FooterClickListener noopListener = new FooterClickListener(1);

    public final int kind; //choose which listener this is

    //constructor
    public FooterClickListener(int kind){
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind){
            case 0:
                //open terms in browser
                AppUtils.openUrl("https://app.example/terms/");
            default:
        }
    }
}
