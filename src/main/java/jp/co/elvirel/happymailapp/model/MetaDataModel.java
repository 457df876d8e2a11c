/*
 * Bean holding three device metadata strings. Each one is null until its setter is called, and
 * nothing here checks or formats the values.
 */
package jp.co.elvirel.happymailapp.model;

/**
 * 端末のメタ情報 (m1: Android ID, m2: ブランド, m3: 機種)
 */
public class MetaDataModel {

    private String m1;
    private String m2;
    private String m3;

    public String getM1() {
        return m1;
    }

    public void setM1(String m1) {
        this.m1 = m1;
    }

    public String getM2() {
        return m2;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    public String getM3() {
        return m3;
    }

    public void setM3(String m3) {
        this.m3 = m3;
    }
}
