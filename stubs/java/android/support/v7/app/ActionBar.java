// Stand-in for the support library's ActionBar, over the framework's own action bar.
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar frameworkBar;

    ActionBar(android.app.ActionBar frameworkBar) {
        this.frameworkBar = frameworkBar;
    }

    public void hide() {
        frameworkBar.hide();
    }
}
