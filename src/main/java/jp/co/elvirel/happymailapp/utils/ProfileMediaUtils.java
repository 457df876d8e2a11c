/*
 * Builds display rows for a profile's photos and movies. makePhotoItems and makeMovieItems clear
 * the caller's list and append rows group by group in a fixed order. For each MediaType,
 * makePhotoItem or makeMovieItem picks the source list and reads the matching point value from
 * RequirePointEntity. A value above zero hides the open group and shows the ReqPoint variant
 * instead. Zero, a negative value, null or unparseable text does the opposite. The create helpers
 * turn each thumbnail entity into one ProfileMediaDataRowModel.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.entity.MemberMovieEntity;
import jp.co.elvirel.happymailapp.entity.MemberPictEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.entity.RequirePointEntity;
import jp.co.elvirel.happymailapp.entity.ThumbnailMovieEntity;
import jp.co.elvirel.happymailapp.entity.ThumbnailPictureEntity;
import jp.co.elvirel.happymailapp.model.ProfileMediaDataRowModel;

public class ProfileMediaUtils {


    /**
     * The caller's list is cleared and refilled in place, and the caller reads the result from it.
     * mProfileInfo must not be null.
     */
    public static void makePhotoItems(Context context, ProfileEntity mProfileInfo,
                                      ArrayList<ProfileMediaDataRowModel> photoList) {
        if (photoList == null) {
            photoList = new ArrayList<>();
        } else {
            photoList.clear();
        }

        // Without member pictures the list stays empty, and no group is built.
        MemberPictEntity memberPict = mProfileInfo.getMember_pict();
        if (memberPict == null) {
            return;
        }

        // Paid summary rows come first, then the main photo, open profile photos, mosaic paid
        // profile photos, open portraits and open album. Example: profile_picture_point "100" with
        // three profile photos. ProfPict then adds nothing, and ReqPointProfPict adds three mosaic
        // rows.
        photoList.addAll(makePhotoItem(context, mProfileInfo, ProfileMediaDataRowModel.MediaType.ReqPointAlbumPict));
        photoList.addAll(makePhotoItem(context, mProfileInfo, ProfileMediaDataRowModel.MediaType.ReqPointPortraitPict));
        photoList.addAll(makePhotoItem(context, mProfileInfo, ProfileMediaDataRowModel.MediaType.ProfMainPict));
        photoList.addAll(makePhotoItem(context, mProfileInfo, ProfileMediaDataRowModel.MediaType.ProfPict));
        photoList.addAll(makePhotoItem(context, mProfileInfo, ProfileMediaDataRowModel.MediaType.ReqPointProfPict));
        photoList.addAll(makePhotoItem(context, mProfileInfo, ProfileMediaDataRowModel.MediaType.PortraitPict));
        photoList.addAll(makePhotoItem(context, mProfileInfo, ProfileMediaDataRowModel.MediaType.AlbumPict));
    }

    public static void makeMovieItems(Context context, ProfileEntity mProfileInfo,
                                      ArrayList<ProfileMediaDataRowModel> movieList) {
        if (movieList == null) {
            movieList = new ArrayList<>();
        } else {
            movieList.clear();
        }

        MemberMovieEntity memberMovie = mProfileInfo.getMember_movie();
        if (memberMovie == null) {
            return;
        }

        movieList.addAll(makeMovieItem(context, mProfileInfo, ProfileMediaDataRowModel.MediaType.ReqPointProfMovie));
        movieList.addAll(makeMovieItem(context, mProfileInfo, ProfileMediaDataRowModel.MediaType.ReqPointAlbumMovie));
        movieList.addAll(makeMovieItem(context, mProfileInfo, ProfileMediaDataRowModel.MediaType.ProfMovie));
        movieList.addAll(makeMovieItem(context, mProfileInfo, ProfileMediaDataRowModel.MediaType.AlbumMovie));
    }

    /**
     * getRequire_point() must be non-null for every type except ProfMainPict, because each other
     * case reads a point value from it.
     */
    private static List<ProfileMediaDataRowModel> makePhotoItem(Context context, ProfileEntity mProfileInfo,
                                                                ProfileMediaDataRowModel.MediaType type) {
        MemberPictEntity memberPict = mProfileInfo.getMember_pict();
        RequirePointEntity requirePoint = mProfileInfo.getRequire_point();

        switch (type) {
            // The main photo is shown whenever it exists, regardless of any point requirement.
            case ProfMainPict:
                ThumbnailPictureEntity profMain = memberPict.getMember_profile_photo_main();
                if (profMain == null) {
                    return new ArrayList<>();
                }
                return createPictMediaData(type, "", Collections.singletonList(profMain));

            case ProfPict:
                List<ThumbnailPictureEntity> profPictList = memberPict.getMember_profile_photo_list();
                // A positive profile_picture_point hides these photos here; ReqPointProfPict then
                // shows them mosaicked. A null or empty list yields no rows.
                if (stringToIntegerSafe(requirePoint.getprofile_picture_point()) > 0
                        || profPictList == null
                        || profPictList.size() == 0) {
                    return new ArrayList<>();
                }
                return createPictMediaData(type, "", profPictList);

            case PortraitPict:
                List<ThumbnailPictureEntity> PortraitList = memberPict.getMember_profile_portrait_list();
                if (stringToIntegerSafe(requirePoint.getprofile_portrait_point()) > 0
                        || PortraitList == null
                        || PortraitList.size() == 0) {
                    return new ArrayList<>();
                }
                return createPictMediaData(type, "", PortraitList);

            case AlbumPict:
                List<ThumbnailPictureEntity> albumList = memberPict.getMember_album_photo_list();
                if (stringToIntegerSafe(requirePoint.getalbum_picture_point()) > 0
                        || albumList == null
                        || albumList.size() == 0) {
                    return new ArrayList<>();
                }
                return createPictMediaData(type, "", albumList);

            // This uses the same list as ProfPict with the opposite point test. For any point
            // value, exactly one of the two cases produces rows, provided the list is non-empty.
            case ReqPointProfPict:
                // thumbnail2是有马赛克的
                List<ThumbnailPictureEntity> reqPointProfPictList = memberPict.getMember_profile_photo_list();
                if (stringToIntegerSafe(requirePoint.getprofile_picture_point()) <= 0
                        || reqPointProfPictList == null
                        || reqPointProfPictList.size() == 0) {
                    return new ArrayList<>();
                }
                return createProcessedPictMediaData(type, "", reqPointProfPictList);


            case ReqPointPortraitPict:
                List<ThumbnailPictureEntity> reqPointPortraitList = memberPict.getMember_profile_portrait_list();
                if (stringToIntegerSafe(requirePoint.getprofile_portrait_point()) <= 0
                        || reqPointPortraitList == null
                        || reqPointPortraitList.size() == 0) {
                    return new ArrayList<>();
                }

                // A paid group collapses into one row: the first portrait, with text from a string
                // resource formatted with the total count. For example, four portraits give one
                // row whose text is formatted with "4".
                return createPictMediaData(type,
                        context.getString(
                                R.string.string_thumbnail_photo_portrait,
                                String.valueOf(reqPointPortraitList.size())),
                        Collections.singletonList(reqPointPortraitList.get(0)));

            case ReqPointAlbumPict:
                List<ThumbnailPictureEntity> reqPointAlbumList = memberPict.getMember_album_photo_list();
                if (stringToIntegerSafe(requirePoint.getalbum_picture_point()) <= 0
                        || reqPointAlbumList == null
                        || reqPointAlbumList.size() == 0) {
                    return new ArrayList<>();
                }
                return createPictMediaData(type,
                        context.getString(
                                R.string.string_thumbnail_photo_album,
                                String.valueOf(reqPointAlbumList.size())),
                        Collections.singletonList(reqPointAlbumList.get(0)));
        }
        // Types without a photo case, such as the movie types, reach here and yield an empty list.
        return new ArrayList<>();
    }

    /**
     * This follows the same rule as makePhotoItem. Open movie groups list every movie when their
     * point is zero or below. Paid groups collapse into one summary row showing the first movie
     * and the count. Movies have no mosaic variant. getRequire_point() must be non-null.
     */
    private static List<ProfileMediaDataRowModel> makeMovieItem(Context context, ProfileEntity mProfileInfo,
                                                                ProfileMediaDataRowModel.MediaType type) {
        MemberMovieEntity memberMovie = mProfileInfo.getMember_movie();
        RequirePointEntity requirePoint = mProfileInfo.getRequire_point();

        switch (type) {
            case ProfMovie:
                List<ThumbnailMovieEntity> profMovieList = memberMovie.getMember_profile_movie_list();
                if (stringToIntegerSafe(requirePoint.getprofile_movie_point()) > 0
                        || profMovieList == null
                        || profMovieList.size() == 0) {
                    return new ArrayList<>();
                }
                return createMovieMediaData(type, "", profMovieList);

            case AlbumMovie:
                List<ThumbnailMovieEntity> albumMovieList = memberMovie.getMember_album_movie_list();
                // A positive album_movie_point hides the full album list. ReqPointAlbumMovie then
                // shows its single summary row.
                if (stringToIntegerSafe(requirePoint.getalbum_movie_point()) > 0
                        || albumMovieList == null
                        || albumMovieList.size() == 0) {
                    return new ArrayList<>();
                }
                return createMovieMediaData(type, "", albumMovieList);

            case ReqPointProfMovie:
                List<ThumbnailMovieEntity> reqPointProfMovieList = memberMovie.getMember_profile_movie_list();
                if (stringToIntegerSafe(requirePoint.getprofile_movie_point()) <= 0
                        || reqPointProfMovieList == null
                        || reqPointProfMovieList.size() == 0) {
                    return new ArrayList<>();
                }
                return createMovieMediaData(type,
                        context.getString(
                                R.string.string_thumbnail_movie_prof,
                                String.valueOf(reqPointProfMovieList.size())),
                        Collections.singletonList(reqPointProfMovieList.get(0)));

            case ReqPointAlbumMovie:
                List<ThumbnailMovieEntity> reqPointAlbumMovieList = memberMovie.getMember_album_movie_list();
                if (stringToIntegerSafe(requirePoint.getalbum_movie_point()) <= 0
                        || reqPointAlbumMovieList == null
                        || reqPointAlbumMovieList.size() == 0) {
                    return new ArrayList<>();
                }
                return createMovieMediaData(type,
                        context.getString(
                                R.string.string_thumbnail_movie_album,
                                String.valueOf(reqPointAlbumMovieList.size())),
                        Collections.singletonList(reqPointAlbumMovieList.get(0)));
        }
        return new ArrayList<>();
    }

    /**
     * Every row in the result shares the same text. Each row takes the picture's thumbnail, source
     * and picture id, and the output keeps the input order.
     */
    private static List<ProfileMediaDataRowModel> createPictMediaData(
            ProfileMediaDataRowModel.MediaType type,
            String text,
            List<ThumbnailPictureEntity> listData) {

        List<ProfileMediaDataRowModel> mediaList = new ArrayList<>();

        for (ThumbnailPictureEntity data : listData) {
            ProfileMediaDataRowModel entity = new ProfileMediaDataRowModel(
                    text,
                    data.getthumbnail(),
                    data.getsrc(),
                    data.getpicture_id(),
                    type
            );
            mediaList.add(entity);
        }

        return mediaList;
    }

    /**
     * This differs from createPictMediaData only in taking thumbnail2 and src2, the mosaicked
     * images, for each row.
     */
    private static List<ProfileMediaDataRowModel> createProcessedPictMediaData(
            ProfileMediaDataRowModel.MediaType type,
            String text,
            List<ThumbnailPictureEntity> listData) {

        List<ProfileMediaDataRowModel> mediaList = new ArrayList<>();

        for (ThumbnailPictureEntity data : listData) {
            ProfileMediaDataRowModel entity = new ProfileMediaDataRowModel(
                    text,
                    // マサイクあり
                    data.getThumbnail2(),
                    data.getSrc2(),
                    data.getpicture_id(),
                    type
            );
            mediaList.add(entity);
        }

        return mediaList;
    }

    /**
     * Each row takes the movie's thumbnail, source and movie id. Output order matches the input
     * list.
     */
    private static List<ProfileMediaDataRowModel> createMovieMediaData(
            ProfileMediaDataRowModel.MediaType type,
            String text,
            List<ThumbnailMovieEntity> listData) {

        List<ProfileMediaDataRowModel> mediaList = new ArrayList<>();

        for (ThumbnailMovieEntity data : listData) {
            ProfileMediaDataRowModel entity = new ProfileMediaDataRowModel(
                    text,
                    data.getthumbnail(),
                    data.getsrc(),
                    data.getmovie_id(),
                    type
            );
            mediaList.add(entity);
        }

        return mediaList;
    }

    /**
     * Null, non-numeric or out-of-int-range text all become 0. For example, "12" gives 12, "abc"
     * gives 0 and "99999999999" gives 0. "-5" gives -5, which the callers treat like zero, so the
     * open group is shown.
     */
    public static int stringToIntegerSafe(String str) {
        if (null == str) {
            return 0;
        }

        int value;
        try {
            value = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            value = 0;
        }
        return value;
    }
}
