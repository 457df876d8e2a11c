package jp.co.elvirel.happymailapp.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import java.util.List;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.InterestProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.LocationUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.StringUtils;

public class MainTabProfSearchFragment extends UpdateLocationTabFragment implements ShowMatchingPopupView {

    private List<ListProfileEntity> arrayProfileListLv_;

    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListProfileViewHolder> {

        // メール済アイコンサイズ
        private int ivNameMailReadySize_;

        public class ListProfileViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout frameListProfile_;
            private FrameLayout frameBalloon_;
            private LinearLayout llBalloon_;
            private FrameLayout frameMemo_;
            private ImageView ivThumbnail_;
            private ImageView ivBeginner_;
            private TextView tvName_;
            private ImageView ivLastLoginIcon_;
            private TextView tvAge_;
            private TextView tvPlace_;
            private TextView tvOccupationMale_;
            private TextView tvOccupationFemale_;
            private TextView tvIncome_;
            private TextView tvHeight_;
            private TextView tvWeightMale_;
            private TextView tvWeightFemale_;
            private LinearLayout frameLastLogin_;
            private LinearLayout frameRange_;
            private LinearLayout frameOccupationMale_;
            private LinearLayout frameOccupationFemale_;
            private LinearLayout frameIncome_;
            private LinearLayout frameHeight_;
            private LinearLayout frameWeightMale_;
            private LinearLayout frameWeightFemale_;
            private ImageView ivRangeIcon_;
            private TextView tvRange_;
            private EmojiTextView tvComment_;
            private TextView tvLastDate_;
            private EmojiTextView tvMemo_;
            private ImageView ivMemoCategoryIcon_;
            private TextView tvCotegoryNone_;
            private ImageView ivAlreadyCheck_;
            private ImageView mTypedLabel;
            // プロフィール 詳細
            private FlexboxLayout frameProfEntireDetail_;
            private LinearLayout frameProfDetail_;
            private TextView tvProfCategory_;
            private ImageView ivProfPic_;
            private TextView tvProfPicCount_;
            private ImageView ivProfMovie_;
            private TextView tvProfMovieCount_;
            // ビルボード 詳細
            private LinearLayout frameBillboardDetail_;
            private TextView tvBillboardCategory_;
            private ImageView ivBillboardAll_;
            private TextView tvBillboardAllCount_;
            private ImageView ivBillboardPic_;
            private TextView tvBillboardPicCount_;
            private ImageView ivBillboardVoice_;
            private TextView tvBillboardVoiceCount_;
            // アルバム 詳細
            private LinearLayout frameAlbumDetail_;
            private TextView tvAlbumCategory_;
            private ImageView ivAlbumPic_;
            private TextView tvAlbumPicCount_;
            private ImageView ivAlbumMovie_;
            private TextView tvAlbumMovieCount_;

            /**
             * Fills one row from listProfileEntity. Holders are reused across rows, so most views
             * get set on both branches to clear what the previous row left behind.
             */
            public void bindItem(final ListProfileEntity listProfileEntity, final int position) {

                // The position is captured at bind time. The click looks up that index in
                // arrayProfileListLv_ as it is when clicked, not in the listProfileEntity passed
                // to this bind.
                frameListProfile_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a null or empty list is guarded here. The position itself is not
                    // compared with the list size.
                    if (arrayProfileListLv_ != null && arrayProfileListLv_.size() > 0) {
                        callRequestBrowsProfPrepare(arrayProfileListLv_.get(position), position, 11);
                        // Marking the entry as opened is what makes ivAlreadyCheck_ visible the
                        // next time this row is bound. Nothing here redraws the row right away.
                        if(!arrayProfileListLv_.get(position).getopened_on().equals("1")) {
                            arrayProfileListLv_.get(position).setopened_on("1");
                        }
                    }
                }
            });
                String iconColor = "";
                Drawable noImageDrawable;
                // The converted entity holds display strings. The visibility checks below mostly
                // test the raw listProfileEntity fields, while the text shown comes from this
                // converted copy.
                final ListProfileEntity hpmprofileEntity;
                // Every branch below assigns a #rrggbb value, so Color.parseColor on the name
                // never sees the empty default.
                String titleColor = "";

                // 変換後のエンティティを使う
                hpmprofileEntity = (HpmContext.getInstance().getConvertListProfileEntityToString(listProfileEntity, true));
                //　性別判定
                //男性の場合
                if (listProfileEntity.getMember_sex().equals("1")) {
                    // 未設定時は男デフォルト画像
                    noImageDrawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_male_d);
                    llBalloon_.setBackgroundResource(R.drawable.balloon_m);
                    titleColor = "#4f74ff";
                }
                //女性の場合
                else if(listProfileEntity.getMember_sex().equals("2")){
                    // 未設定時は女デフォルト画像をセット
                    noImageDrawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_female_d);
                    llBalloon_.setBackgroundResource(R.drawable.balloon_w);
                    titleColor = "#ff6ca3";
                }
                else {
                    // Any sex value other than "1" or "2" gets the female placeholder and a black
                    // name. The balloon background is not set in this branch.
                    noImageDrawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_female_d);
                    titleColor = "#000000";
                }

                //ユーザー名
                String strMemberNickname = listProfileEntity.getMember_nickname();
                tvName_.setText(strMemberNickname);
                tvName_.setTextColor(Color.parseColor(titleColor));

                // Only replied_on "1" adds the mail-ready icon. Null, empty and any other value
                // clear the compound drawables, so a recycled holder drops an earlier icon.
                if(listProfileEntity.getReplied_on() == null || listProfileEntity.getReplied_on().equals("")) {
                    tvName_.setVisibility(View.VISIBLE);
                    tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if(listProfileEntity.getReplied_on().equals("1")) {
                    tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_mail_ready, 0);
                    // Index 2 is the right-hand drawable, in left, top, right, bottom order.
                    Drawable iconGreen = tvName_.getCompoundDrawables()[2];
                    if(iconGreen != null) {
                        // Bounds are set by hand to a square of ivNameMailReadySize_.
                        // setCompoundDrawables is used rather than the WithIntrinsicBounds variant
                        // so these bounds are kept instead of the drawable's own size.
                        iconGreen.setBounds(0, 0, ivNameMailReadySize_, ivNameMailReadySize_);
                        tvName_.setCompoundDrawables(null, null, iconGreen, null);
                    }
                } else {
                    tvName_.setVisibility(View.VISIBLE);
                    tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                //地域
                String strAreaName = HpmContext.getInstance().getAreaStringProfSearch(listProfileEntity.getMember_residence());
                tvPlace_.setText(strAreaName);

                //最終ログインアイコン　ここから
                if(hpmprofileEntity.getMember_login_icon_color() != null && !hpmprofileEntity.getMember_login_icon_color().equals("")) {
                    iconColor = hpmprofileEntity.getMember_login_icon_color();
                        ivLastLoginIcon_.setVisibility(View.VISIBLE);
                    try {
                        // A malformed color string makes parseColor throw
                        // IllegalArgumentException. It is swallowed, so the icon stays visible
                        // with whatever color its background already had. The cast requires the
                        // view's background to be a GradientDrawable.
                        int color = Color.parseColor(iconColor);
                        ((GradientDrawable) ivLastLoginIcon_.getBackground()).setColor(color);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                else {
                    ivLastLoginIcon_.setVisibility(View.GONE);
                }

                //年齢
                String strAge = hpmprofileEntity.getMember_age();
                tvAge_.setText(strAge);
                //最終ログイン日時
                String strMemberLastLoggedIn = listProfileEntity.getMember_last_loged_in();
                // The length check keeps the end index 16 in range. For a value laid out as
                // yyyy-MM-dd HH:mm:ss, characters 5 to 15 give MM-dd HH:mm, dropping the year and
                // seconds.
                if (!TextUtils.isEmpty(strMemberLastLoggedIn) && strMemberLastLoggedIn.length() >= 16) {
                    tvLastDate_.setText(strMemberLastLoggedIn.substring(5, 16));
                } else {
                    tvLastDate_.setText("");
                }
                //サブタイトル　ここから
                //つぶやき
                String strComment = listProfileEntity.getMember_comment();
                strComment = EmojiUtils.emojiUnescaper(strComment);
                tvComment_.setText(strComment);
                // The text is set from the unescaped comment, but visibility tests the raw
                // comment. Null, empty or the string_nothing placeholder hides the whole balloon.
                if(((listProfileEntity.getMember_comment() == null)
                        || (listProfileEntity.getMember_comment().equals(""))
                        || (listProfileEntity.getMember_comment().equals(HpmContext.getInstance().getResources().getString(R.string.string_nothing))))) {
                    frameBalloon_.setVisibility(View.GONE);
                } else {
                    frameBalloon_.setVisibility(View.VISIBLE);
                }

                //メモ表示
                if(hpmprofileEntity.getMember_memo() != null && hpmprofileEntity.getMember_memo().equals("")) {
                    frameMemo_.setVisibility(View.GONE);
                } else {
                    frameMemo_.setVisibility(View.VISIBLE);

                    String strMemberMemo = EmojiUtils.emojiUnescaper(hpmprofileEntity.getMember_memo());
                    tvMemo_.setText(strMemberMemo);

                    //メモカテゴリーアイコン
                    String memocategory = listProfileEntity.getmember_memocategory();
                    // An empty category or the "none selected" label shows the text marker instead
                    // of an icon.
                    if ((memocategory.equals("")) ||
                            (memocategory.equals(HpmContext.getInstance().getResources().getString(R.string.string_memocategory_none_select)))) {
                        ivMemoCategoryIcon_.setVisibility(View.GONE);
                        tvCotegoryNone_.setVisibility(View.VISIBLE);
                    } else {
                        ivMemoCategoryIcon_.setVisibility(View.VISIBLE);
                        tvCotegoryNone_.setVisibility(View.GONE);

                        // The category code maps to a drawable name that is resolved at run time.
                        // getIdentifier returns 0 when no drawable of that name exists in this
                        // package, and getDrawable then throws Resources.NotFoundException.
                        String memocategoryFileName = ImageUtils.getMemoIconFileNameFromCode(HpmContext.getInstance(), memocategory);
                        Drawable memocategoryDrawable = HpmContext.getInstance().getResources().getDrawable(
                                HpmContext.getInstance().getResources().getIdentifier(memocategoryFileName,
                                        "drawable", HpmContext.getInstance().getPackageName()));
                        ivMemoCategoryIcon_.setImageDrawable(memocategoryDrawable);


                    }
                }

                //既読アイコン
                if(listProfileEntity.getopened_on() == null || listProfileEntity.getopened_on().equals("")) {
                    ivAlreadyCheck_.setVisibility(View.INVISIBLE);
                } else if(listProfileEntity.getopened_on().equals("1")) {
                    ivAlreadyCheck_.setVisibility(View.VISIBLE);
                } else {
                    ivAlreadyCheck_.setVisibility(View.INVISIBLE);
                }


                //サムネイル画像　ここから
                //サムネイル
                final String thumbUrl = listProfileEntity.getMember_thumbnail();
                // Any request still pending from a previous row is cleared first, so its result
                // cannot replace the placeholder when it completes.
                if (thumbUrl.equals("")) {
                    Glide.with(HpmContext.getInstance()).clear(ivThumbnail_);
                    ivThumbnail_.setImageDrawable(noImageDrawable);
                } else {
                    // A failed load falls back to the same sex-specific placeholder.
                    Glide.with(HpmContext.getInstance()).load(listProfileEntity.getMember_thumbnail())
                            .error(noImageDrawable)
                            .into(ivThumbnail_);
                }


                //ビギナーアイコン
                if(listProfileEntity.getBeginner_flg() == null || listProfileEntity.getBeginner_flg().equals("")) {
                    ivBeginner_.setVisibility(View.INVISIBLE);
                } else if(listProfileEntity.getBeginner_flg().equals("1")) {
                    ivBeginner_.setVisibility(View.VISIBLE);
                } else {
                    ivBeginner_.setVisibility(View.INVISIBLE);
                }

                //男性職業
                if(listProfileEntity.getMember_occupation_male() == null || listProfileEntity.getMember_occupation_male().equals("")) {
                    frameOccupationMale_.setVisibility(View.GONE);
                } else {
                    tvOccupationMale_.setText(hpmprofileEntity.getMember_occupation_male());
                    frameOccupationMale_.setVisibility(View.VISIBLE);
                }
                //女性職業
                if(listProfileEntity.getMember_occupation_female() == null || listProfileEntity.getMember_occupation_female().equals("")) {
                    frameOccupationFemale_.setVisibility(View.GONE);
                } else {
                    tvOccupationFemale_.setText(hpmprofileEntity.getMember_occupation_female());
                    frameOccupationFemale_.setVisibility(View.VISIBLE);
                }
                //身長
                if(listProfileEntity.getMember_height() == null || listProfileEntity.getMember_height().equals("")) {
                    frameHeight_.setVisibility(View.GONE);
                } else {
                    tvHeight_.setText(hpmprofileEntity.getMember_height());
                    frameHeight_.setVisibility(View.VISIBLE);
                }
                //年収
                if(listProfileEntity.getMember_income() == null || listProfileEntity.getMember_income().equals("")) {
                    frameIncome_.setVisibility(View.GONE);
                } else {
                    tvIncome_.setText(hpmprofileEntity.getMember_income());
                    frameIncome_.setVisibility(View.VISIBLE);
                }
                //男性体重
                if(listProfileEntity.getMember_weight_male() == null || listProfileEntity.getMember_weight_male().equals("")) {
                    frameWeightMale_.setVisibility(View.GONE);
                } else {
                    tvWeightMale_.setText(hpmprofileEntity.getMember_weight_male());
                    frameWeightMale_.setVisibility(View.VISIBLE);
                }
                //女性体重
                if(listProfileEntity.getMember_weight_female() == null || listProfileEntity.getMember_weight_female().equals("")) {
                    frameWeightFemale_.setVisibility(View.GONE);
                } else {
                    tvWeightFemale_.setText(hpmprofileEntity.getMember_weight_female());
                    frameWeightFemale_.setVisibility(View.VISIBLE);
                }

                // 位置情報disable対応 --ここから
                if (LocationUtils.isNeedOtherLocationEnabled(HpmContext.getInstance(),
                        HpmContext.getInstance().getSelfProfileEntity(), listProfileEntity)) {
                    String strMemberDistance = StringUtils.getDecimalFormatString(listProfileEntity.getMember_distance(), 2)
                            + HpmContext.getInstance().getResources().getString(R.string.unit_range_km);
                    tvRange_.setText(strMemberDistance);
                    ivRangeIcon_.setVisibility(View.VISIBLE);
                    tvRange_.setVisibility(View.VISIBLE);
                } else {
                    ivRangeIcon_.setVisibility(View.INVISIBLE);
                    tvRange_.setVisibility(View.INVISIBLE);
                }
                // 位置情報disable対応 --ここまで

                String interestSetting = MasterDataConverter.getInterestProfileValue(HpmContext.getInstance(),
                        InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_order");
                String displayInterestSetting = "1";

                if(interestSetting != null) {
                    if(interestSetting.equals(displayInterestSetting)) {
                        // 距離表示
                        frameLastLogin_.setVisibility(View.GONE);
                        frameRange_.setVisibility(View.VISIBLE);
                    } else {
                        // ログイン日表示
                        frameLastLogin_.setVisibility(View.VISIBLE);
                        frameRange_.setVisibility(View.GONE);
                    }
                } else {
                    frameLastLogin_.setVisibility(View.GONE);
                    frameRange_.setVisibility(View.GONE);
                }

                // isTyped decides the typed label. It is GONE otherwise, so it takes no space.
                if (listProfileEntity.isTyped()) {
                    mTypedLabel.setVisibility(View.VISIBLE);

                } else {
                    mTypedLabel.setVisibility(View.GONE);
                }

                // プロフィール詳細 初期化
                frameProfEntireDetail_.setVisibility(View.GONE);
                // プロフィール詳細 全体
                frameProfDetail_.setVisibility(View.GONE);
                // All detail views are reset to GONE before the blocks below. Those blocks only
                // switch views on, so a recycled holder would otherwise keep counts from an
                // earlier row.
                tvProfCategory_.setVisibility(View.GONE);
                ivProfPic_.setVisibility(View.GONE);
                tvProfPicCount_.setVisibility(View.GONE);
                ivProfMovie_.setVisibility(View.GONE);
                tvProfMovieCount_.setVisibility(View.GONE);
                // ビルボード詳細 全体
                frameBillboardDetail_.setVisibility(View.GONE);
                tvBillboardCategory_.setVisibility(View.GONE);
                ivBillboardAll_.setVisibility(View.GONE);
                tvBillboardAllCount_.setVisibility(View.GONE);
                ivBillboardPic_.setVisibility(View.GONE);
                tvBillboardPicCount_.setVisibility(View.GONE);
                ivBillboardVoice_.setVisibility(View.GONE);
                tvBillboardVoiceCount_.setVisibility(View.GONE);
                // アルバム詳細 全体
                frameAlbumDetail_.setVisibility(View.GONE);
                tvAlbumCategory_.setVisibility(View.GONE);
                ivAlbumPic_.setVisibility(View.GONE);
                tvAlbumPicCount_.setVisibility(View.GONE);
                ivAlbumMovie_.setVisibility(View.GONE);
                tvAlbumMovieCount_.setVisibility(View.GONE);

                // プロフィール
                if (listProfileEntity.getProf_icon().getprof_pict() > 0
                        || listProfileEntity.getProf_icon().getprof_movie() > 0) {
                    // プロフィール詳細 全体
                    frameProfEntireDetail_.setVisibility(View.VISIBLE);
                    // プロフィール詳細 カテゴリ
                    frameProfDetail_.setVisibility(View.VISIBLE);
                    tvProfCategory_.setVisibility(View.VISIBLE);
                    // A count and its icon appear only when that count is above zero. The category
                    // label shows when either count is. The outer detail frame is shown if any of
                    // the three sections has something to show.
                    if (listProfileEntity.getProf_icon().getprof_pict() > 0) {
                        ivProfPic_.setVisibility(View.VISIBLE);
                        tvProfPicCount_.setVisibility(View.VISIBLE);
                        tvProfPicCount_.setText(String.valueOf(listProfileEntity.getProf_icon().getprof_pict()));
                    }
                    if (listProfileEntity.getProf_icon().getprof_movie() > 0) {
                        ivProfMovie_.setVisibility(View.VISIBLE);
                        tvProfMovieCount_.setVisibility(View.VISIBLE);
                        tvProfMovieCount_.setText(String.valueOf(listProfileEntity.getProf_icon().getprof_movie()));
                    }
                }
                // ビルボード
                if((listProfileEntity.getProf_icon().getbillboard_all() > 0)
                        || (listProfileEntity.getProf_icon().getbillboard_pict() > 0)
                        || (listProfileEntity.getProf_icon().getbillboard_voice() > 0)) {
                    // プロフィール詳細 全体
                    frameProfEntireDetail_.setVisibility(View.VISIBLE);
                    // ビルボード詳細 カテゴリ
                    frameBillboardDetail_.setVisibility(View.VISIBLE);
                    tvBillboardCategory_.setVisibility(View.VISIBLE);
                    // Each billboard count shows separately. For example, all 3, pict 0 and voice
                    // 2 shows the all and voice entries only.
                    if(listProfileEntity.getProf_icon().getbillboard_all() > 0) {
                        ivBillboardAll_.setVisibility(View.VISIBLE);
                        tvBillboardAllCount_.setVisibility(View.VISIBLE);
                        tvBillboardAllCount_.setText(String.valueOf(listProfileEntity.getProf_icon().getbillboard_all()));
                    }
                    if(listProfileEntity.getProf_icon().getbillboard_pict() > 0) {
                        ivBillboardPic_.setVisibility(View.VISIBLE);
                        tvBillboardPicCount_.setVisibility(View.VISIBLE);
                        tvBillboardPicCount_.setText(String.valueOf(listProfileEntity.getProf_icon().getbillboard_pict()));
                    }
                    if(listProfileEntity.getProf_icon().getbillboard_voice() > 0) {
                        ivBillboardVoice_.setVisibility(View.VISIBLE);
                        tvBillboardVoiceCount_.setVisibility(View.VISIBLE);
                        tvBillboardVoiceCount_.setText(String.valueOf(listProfileEntity.getProf_icon().getbillboard_voice()));
                    }
                }
                // アルバム
                if((listProfileEntity.getProf_icon().getalbum_movie() > 0)
                        || (listProfileEntity.getProf_icon().getalbum_pict() > 0)) {
                    // プロフィール詳細 全体
                    frameProfEntireDetail_.setVisibility(View.VISIBLE);
                    // アルバム詳細 カテゴリ
                    frameAlbumDetail_.setVisibility(View.VISIBLE);
                    tvAlbumCategory_.setVisibility(View.VISIBLE);
                    // Album picture and movie counts follow the same rule: each appears only when
                    // above zero.
                    if(listProfileEntity.getProf_icon().getalbum_pict() > 0) {
                        ivAlbumPic_.setVisibility(View.VISIBLE);
                        tvAlbumPicCount_.setVisibility(View.VISIBLE);
                        tvAlbumPicCount_.setText(String.valueOf(listProfileEntity.getProf_icon().getalbum_pict()));
                    }
                    if(listProfileEntity.getProf_icon().getalbum_movie() > 0) {
                        ivAlbumMovie_.setVisibility(View.VISIBLE);
                        tvAlbumMovieCount_.setVisibility(View.VISIBLE);
                        tvAlbumMovieCount_.setText(String.valueOf(listProfileEntity.getProf_icon().getalbum_movie()));
                    }
                }

            }
        }
    }
}
