/*
 * Holds one page of pictures plus picture-related flags, messages and thumbnails; per_page is a
 * string while page, pages and all_count are ints, so the paging fields need different handling.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.PictureEntity;

public class ListPictureResponse extends BaseModel {

    public int available_point;
    public String prof_agreement;
    public String prof_picture_ng;
    public String prof_picture_ng_msg;
    public String prof_picture_ng_thumbnail;
    public String prof_picture_review_thumbnail;
    public String per_page;

    public int all_count;
    public int page;
    public int pages;

    public ArrayList<PictureEntity> picture_list;

}
