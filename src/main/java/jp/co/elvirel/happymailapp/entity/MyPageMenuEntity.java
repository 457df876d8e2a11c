/*
 * Row model of the My Page menu. The icon name is fixed when the object is built, while the badge
 * count starts at 0 and changes only through its setter.
 */
package jp.co.elvirel.happymailapp.entity;

/**
 * マイページのメニュー 1 件 (アイコンの drawable 名とバッジ数)
 */
public class MyPageMenuEntity {

    private String menu_image;
    private int badge_count;

    public MyPageMenuEntity(String menu_image) {
        this.menu_image = menu_image;
    }

    public String getMenu_image() {
        return menu_image;
    }

    public int getBadge_count() {
        return badge_count;
    }

    public void setBadge_count(int badge_count) {
        this.badge_count = badge_count;
    }
}
