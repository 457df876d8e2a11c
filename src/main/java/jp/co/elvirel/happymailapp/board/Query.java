/*
 * Holds the five string parameters of a board list request (search type, query time, chance, genre
 * wrap and genre code) and constants for their known codes. Values come from the constructor, the
 * setters or Builder, and any left unset stay null. clone gives a shallow copy whose fields can be
 * changed without affecting the original. isAllGenre tells whether the genre code is one of the
 * two all-genre codes.
 */
package jp.co.elvirel.happymailapp.board;

import java.io.Serializable;

/**
 *
 * デバイスから送信するクエリ
 */
public class Query implements Serializable, Cloneable {
	/**
	 * 検索タイプコード:ジャンル
	 */
	public static final String SEARCH_TYPE_GENRE = "0";

	/**
	 * 検索タイプコード:クエリ
	 */
	public static final String SEARCH_TYPE_QUERY = "1";

	/**
	 * 抽選確率標準
	 */
	public static final String CHANCE_NORMAL = "0";

	/**
	 * 抽選確率高
	 */
	public static final String CHANCE_CHANCE = "1";

	/**
	 * ジャンルラップ設定：全ジャンル取得
	 */
	public static final String WRAP_GENRE_NULL = "0";

	/**
	 * ジャンルラップ設定：ピュアジャンルラップ
	 */
	public static final String WRAP_GENRE_PURE = "1";

	/**
	 * ジャンルラップ設定：アダルトジャンルラップ
	 */
	public static final String WRAP_GENRE_ADLT = "2";

	/**
	 * ジャンルコード：ピュア全ジャンル
	 */
	public static final String GENRE_CODE_PURE_ALL = "100";

	/**
	 * ジャンルコード：アダルト全ジャンル
	 */
	public static final String GENRE_CODE_ADLT_ALL = "200";

	private String mSearchType;

	private String mQueryTime;

	private String mChance;

	private String mWrapGenre;

	private String mGenreCode;

	public Query(String searchType, String queryTime, String chance, String wrapGenre, String genreCode) {
		mSearchType = searchType;
		mQueryTime = queryTime;
		mChance = chance;
		mWrapGenre = wrapGenre;
		mGenreCode = genreCode;
	}

	@Override
	public Query clone() {
		try {
			return (Query) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cloneable実装しているのに例外が出ることはない
			throw new RuntimeException(e);
		}
	}

	public String getSearchType() {
		return mSearchType;
	}

	public void setSearchType(String searchType) {
		mSearchType = searchType;
	}

	public String getQueryTime() {
		return mQueryTime;
	}

	public void setQueryTime(String queryTime) {
		mQueryTime = queryTime;
	}

	public String getChance() {
		return mChance;
	}

	public void setChance(String chance) {
		mChance = chance;
	}

	public String getWrapGenre() {
		return mWrapGenre;
	}

	public void setWrapGenre(String wrapGenre) {
		mWrapGenre = wrapGenre;
	}

	public String getGenreCode() {
		return mGenreCode;
	}

	public void setGenreCode(String genreCode) {
		mGenreCode = genreCode;
	}

	/**
	 * Returns true only for "100" or "200"; a null or any other code gives false.
	 */
	public boolean isAllGenre() {
		if (mGenreCode != null) {
			return mGenreCode.equals(GENRE_CODE_PURE_ALL) || mGenreCode.equals(GENRE_CODE_ADLT_ALL);
		}
		return false;
	}

	@Override
	public String toString() {
		// Builds space-separated key:value pairs in field order, and StringBuilder writes null
		// fields as "null".
		StringBuilder builder = new StringBuilder();
		builder.append("search_type:").append(mSearchType).append(" ");
		builder.append("query_time:").append(mQueryTime).append(" ");
		builder.append("chance:").append(mChance).append(" ");
		builder.append("wrap_genre:").append(mWrapGenre).append(" ");
		builder.append("genre_code:").append(mGenreCode);
		return builder.toString();
	}

	/**
	 * Collects values through chained calls, where each call overwrites the earlier value. build
	 * passes all five to the constructor, nulls included, and one Builder can build several Query
	 * objects.
	 */
	public static class Builder {
		private String mSearchType;
		private String mQueryTime;
		private String mChance;
		private String mWrapGenre;
		private String mGenreCode;

		public Builder searchType(String searchType) {
			mSearchType = searchType;
			return this;
		}

		public Builder queryTime(String queryTime) {
			mQueryTime = queryTime;
			return this;
		}

		public Builder chance(String chance) {
			mChance = chance;
			return this;
		}

		public Builder wrapGenre(String wrapGenre) {
			mWrapGenre = wrapGenre;
			return this;
		}

		public Builder genreCode(String genreCode) {
			mGenreCode = genreCode;
			return this;
		}

		public Query build() {
			return new Query(mSearchType, mQueryTime, mChance, mWrapGenre, mGenreCode);
		}
	}
}
