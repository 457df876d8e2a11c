/*
 * Holds up to three photo slots, each with a path, an original path and a type, as plain mutable
 * strings. Unlike the other entities here, it is neither Parcelable nor a SuperBaseModel.
 */
package jp.co.elvirel.happymailapp.entity;

public class AttestationPhotoEntity {

    /**
     * Every field starts as "", so a getter returns "" rather than null for a slot that was never
     * set. A setter that is passed null does store null.
     */
    private String file_path_1 = "";
    private String file_original_path_1 = "";
    private String file_type_1 = "";

    private String file_path_2 = "";
    private String file_original_path_2 = "";
    private String file_type_2 = "";

    private String file_path_3 = "";
    private String file_original_path_3 = "";
    private String file_type_3 = "";

    public String getfile_path_1() {
        return file_path_1;
    }

    public String getfile_original_path_1() {
        return file_original_path_1;
    }
    public String getfile_type_1() {
        return file_type_1;
    }

    public String getfile_path_2() {
        return file_path_2;
    }

    public String getfile_original_path_2() {
        return file_original_path_2;
    }
    public String getfile_type_2() {
        return file_type_2;
    }

    public String getfile_path_3() {
        return file_path_3;
    }

    public String getfile_original_path_3() {
        return file_original_path_3;
    }
    public String getfile_type_3() {
        return file_type_3;
    }

    /**
     * Each setter overwrites one field with no checks, so a slot can hold a path without a type,
     * or the other way round.
     */
    public void setfile_path_1(String name) {
        this.file_path_1 = name;
    }
    public void setfile_original_path_1(String path) {
        this.file_original_path_1 = path;
    }
    public void setfile_type_1(String type) {
        this.file_type_1 = type;
    }

    public void setfile_path_2(String name) {
        this.file_path_2 = name;
    }
    public void setfile_original_path_2(String path) {
        this.file_original_path_2 = path;
    }
    public void setfile_type_2(String type) {
        this.file_type_2 = type;
    }

    public void setfile_path_3(String name) {
        this.file_path_3 = name;
    }
    public void setfile_original_path_3(String path) {
        this.file_original_path_3 = path;
    }
    public void setfile_type_3(String type) {
        this.file_type_3 = type;
    }
}
