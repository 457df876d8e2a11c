/*
 * Holds one page of movies with integer paging counts and an available_point value read from the
 * same reply.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.MovieEntity;

public class ListMovieResponse extends BaseModel {

    public int page;
    public int pages;
    public int per_page;
    public int all_count;
    public int available_point;
    public ArrayList<MovieEntity> movie_list;

}
