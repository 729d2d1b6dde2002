// Stand-in for the uni-app mini-program SDK: an extra entry of the capsule menu (the stand-in shows its title).
package io.dcloud.feature.sdk;

public class MenuActionSheetItem {
    public final String title;

    public MenuActionSheetItem(String title, String id) {
        this.title = title;
    }
}
