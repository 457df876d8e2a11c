/*
 * Pages a set of genres, giving each page its own BoardListFragment with a clone of the shared
 * Query that has its genre code set to that page's genre. replaceGenres swaps both the query and
 * the genre list, and because getItemPosition always returns POSITION_NONE, every existing page is
 * rebuilt afterwards. Page titles, colours and genre codes are read through getGenre, which wraps
 * the position modulo the genre count.
 */
package jp.co.elvirel.happymailapp.board;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.GenreEntity;

public class BoardListAdapter extends FragmentStatePagerAdapter {

	private Context mContext;
	private Query mQuery;
	private List<GenreEntity> mGenres = new ArrayList<>();
	private ViewPager mPager;
    BoardListFragment.Delegate mDelegate;
	public BoardListAdapter(FragmentManager fragMan, Context context, ViewPager pager, BoardListFragment.Delegate delegate){
		// With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed and
		// neighbouring pages stop at STARTED.
		super(fragMan, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		mContext = context;
		mPager = pager;
		mDelegate = delegate;
	}

	public void replaceGenres(Query query, List<GenreEntity> genres){
		mQuery = query;
		mGenres = genres;
		notifyDataSetChanged();
	}

	/**
	 * Each page gets its own clone, so a fragment that changes its query does not affect the
	 * shared one or other pages; the result is null while no query has been set.
	 */
	private Query getCloneQuery(int position) {
		GenreEntity entity = getGenre(position);
		Query shareableQuery = null;
		if(mQuery != null){
			shareableQuery = mQuery.clone();
			if(entity != null){
				shareableQuery.setGenreCode(entity.getGenre_code());
			}
		}
		return shareableQuery;
	}

	@Override
	public Fragment getItem(int position) {
		BoardListFragment fragment = new BoardListFragment();
		Query query = getCloneQuery(position);
		// The delegate is set on each new fragment here, not through newInstance's arguments.
		fragment = BoardListFragment.newInstance(query, position);
		fragment.setDelegate(mDelegate);
		return fragment;
	}

	@Override
    public BoardListFragment instantiateItem(ViewGroup container, int position) {
        Object instantiateItem = super.instantiateItem(container, position);
        BoardListFragment listFragment;

        if (instantiateItem instanceof BoardListFragment) {
        	listFragment = (BoardListFragment) instantiateItem;
        } else {
            listFragment = null;
        }
        return listFragment;
    }

	@Override
	public int getCount() {
		// A null genre list counts as zero pages.
		int count = 0;
		if(mGenres != null){
			count = mGenres.size();
		}
        return count ;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		CharSequence title = "";
		GenreEntity entity = getGenre(position);
		if(entity != null){
			String name = entity.getGenre_name();
			if(name != null){
				title = name;
			}
		}
		return title;
	}

	/**
	 * <ジャンルのカラーを取得>
	 * @param position ページポジション
	 * @return ジャンルのカラー(intカラー)
	 */
	public int getPageColor(int position) {
		// Default colour, used when there is no genre, when its code is absent from
		// genre_array_code, or when its colour entry is empty.
		int defPageColor = 0xFF36A8F1;
		GenreEntity entity = getGenre(position);
		if(entity != null){
			// The two arrays are parallel: the colour at index i belongs to the code at index i,
			// and the entry is a colour resource name resolved by getIdentifier.
			String [] arrayGenreCode = HpmContext.getInstance().getResources().getStringArray(R.array.genre_array_code);
			String [] arrayGenreColor = HpmContext.getInstance().getResources().getStringArray(R.array.genre_array_color);

			for (int i = 0; i < arrayGenreCode.length; i++) {
				if (arrayGenreCode[i].equals(entity.getGenre_code())) {

					String colorCode = arrayGenreColor[i];
					if(!colorCode.equals("")){
						int colorId = HpmContext.getInstance()
								.getResources()
								.getIdentifier(colorCode, "color", mContext.getPackageName());
						defPageColor = HpmContext.getInstance().getResources().getColor(colorId);
					}
                    break;
				}
			}
		}
        return defPageColor;
	}

	private GenreEntity getGenre(int position) {
		GenreEntity entity = null;
		if(mGenres != null && mGenres.size() != 0){
			// The position wraps around the list, so with 5 genres position 7 maps to index 2; an
			// empty or null list gives null.
			entity = mGenres.get(position % mGenres.size());
		}
		return entity;
	}

	public String getGenreCode(int position){
		GenreEntity entity = getGenre(position);
		return entity == null ? null : entity.getGenre_code();
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as changed, so notifyDataSetChanged recreates all fragments with the
		// new query and genres.
		return POSITION_NONE;
	}

}
