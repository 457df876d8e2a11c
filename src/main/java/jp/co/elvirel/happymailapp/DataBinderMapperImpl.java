/*
 * Resolves a layout and its inflated root view to the binding class that drives it. getDataBinder
 * first turns an R.layout id into a local key through INTERNAL_LAYOUT_ID_LOOKUP. It then checks
 * the root view's tag against the expected "layout/<name>_0" string before it constructs the
 * binding. getLayoutId works in the reverse direction, from tag string to R.layout id, through
 * InnerLayoutIdLookup, so both tables must list the same eight layouts under matching names.
 * convertBrIdToString names BR ids through InnerBrLookup, and collectDependencies returns the
 * library's base-adapter mapper as the single dependency.
 */
package jp.co.elvirel.happymailapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.elvirel.happymailapp.databinding.FragmentFixedSentenceEditBindingImpl;
import jp.co.elvirel.happymailapp.databinding.FragmentFixedSentenceListBindingImpl;
import jp.co.elvirel.happymailapp.databinding.FragmentFootmarkBindingImpl;
import jp.co.elvirel.happymailapp.databinding.FragmentLikelistBindingImpl;
import jp.co.elvirel.happymailapp.databinding.FragmentTypeLogListBindingImpl;
import jp.co.elvirel.happymailapp.databinding.ListrowFixedSentenceBindingImpl;
import jp.co.elvirel.happymailapp.databinding.ListrowProfileLikefootBindingImpl;
import jp.co.elvirel.happymailapp.databinding.ListrowTypeLogBindingImpl;

/**
 * Maps the eight data-bound layouts to their binding classes, by layout id and by root view tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local switch keys, one per layout. Their order differs from the resource order; what matters
   * is that each key is distinct and has exactly one case in getDataBinder.
   */
  private static final int LAYOUT_FRAGMENTFIXEDSENTENCEEDIT = 1;

  private static final int LAYOUT_FRAGMENTFIXEDSENTENCELIST = 2;

  private static final int LAYOUT_FRAGMENTFOOTMARK = 3;

  private static final int LAYOUT_FRAGMENTTYPELOGLIST = 4;

  private static final int LAYOUT_LISTROWFIXEDSENTENCE = 5;

  private static final int LAYOUT_FRAGMENTLIKELIST = 6;

  private static final int LAYOUT_LISTROWPROFILELIKEFOOT = 7;

  private static final int LAYOUT_LISTROWTYPELOG = 8;

  /**
   * Translates R.layout ids to the local constants 1 to 8. SparseIntArray.get returns 0 for an
   * unknown id, so every local constant must stay above zero.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    // Adding a bound layout takes four matching edits: a constant above, a put here, a case in the
    // switch and an entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.elvirel.happymailapp.R.layout.fragment_fixed_sentence_edit, LAYOUT_FRAGMENTFIXEDSENTENCEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.elvirel.happymailapp.R.layout.fragment_fixed_sentence_list, LAYOUT_FRAGMENTFIXEDSENTENCELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.elvirel.happymailapp.R.layout.fragment_footmark, LAYOUT_FRAGMENTFOOTMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.elvirel.happymailapp.R.layout.fragment_type_log_list, LAYOUT_FRAGMENTTYPELOGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.elvirel.happymailapp.R.layout.listrow_fixed_sentence, LAYOUT_LISTROWFIXEDSENTENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.elvirel.happymailapp.R.layout.fragment_likelist, LAYOUT_FRAGMENTLIKELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.elvirel.happymailapp.R.layout.listrow_profile_likefoot, LAYOUT_LISTROWPROFILELIKEFOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.elvirel.happymailapp.R.layout.listrow_type_log, LAYOUT_LISTROWTYPELOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_footmark yields 3 (LAYOUT_FRAGMENTFOOTMARK), and any id not put
    // above yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout is not one of these eight, and the method falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a variant, so it is an error
      // here rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTFIXEDSENTENCEEDIT: {
          // The tag must equal this exact string; any other suffix throws instead of binding the
          // wrong class. Every case below follows the same test-then-throw pattern.
          if("layout/fragment_fixed_sentence_edit_0".equals(tag)) {
            return new FragmentFixedSentenceEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fixed_sentence_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIXEDSENTENCELIST: {
          if("layout/fragment_fixed_sentence_list_0".equals(tag)) {
            return new FragmentFixedSentenceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fixed_sentence_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOOTMARK: {
          if("layout/fragment_footmark_0".equals(tag)) {
            return new FragmentFootmarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_footmark is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTYPELOGLIST: {
          if("layout/fragment_type_log_list_0".equals(tag)) {
            return new FragmentTypeLogListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_type_log_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTROWFIXEDSENTENCE: {
          if("layout/listrow_fixed_sentence_0".equals(tag)) {
            return new ListrowFixedSentenceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listrow_fixed_sentence is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIKELIST: {
          if("layout/fragment_likelist_0".equals(tag)) {
            return new FragmentLikelistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_likelist is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTROWPROFILELIKEFOOT: {
          if("layout/listrow_profile_likefoot_0".equals(tag)) {
            return new ListrowProfileLikefootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listrow_profile_likefoot is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTROWTYPELOG: {
          if("layout/listrow_type_log_0".equals(tag)) {
            return new ListrowTypeLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listrow_type_log is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not handle the layout.
    return null;
  }

  /**
   * No case builds a binding here. After it checks that a known layout's first view has a tag, the
   * method returns null in every case.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Returns before views[0] is read, so an empty array cannot cause an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: "layout/fragment_likelist_0" returns R.layout.fragment_likelist, while an unlisted
    // string, including one with a different suffix, gets null from the map and becomes 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns "data" for 1, and null for any id outside 0 to 2, because SparseArray.get yields
    // null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Mirrors the BR constants. As a nested static class, its table is built only when
   * convertBrIdToString first uses it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Each key is the exact tag string that getDataBinder accepts for that layout, so a tag found
   * here always passes the matching case there.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/fragment_fixed_sentence_edit_0", jp.co.elvirel.happymailapp.R.layout.fragment_fixed_sentence_edit);
      sKeys.put("layout/fragment_fixed_sentence_list_0", jp.co.elvirel.happymailapp.R.layout.fragment_fixed_sentence_list);
      sKeys.put("layout/fragment_footmark_0", jp.co.elvirel.happymailapp.R.layout.fragment_footmark);
      sKeys.put("layout/fragment_type_log_list_0", jp.co.elvirel.happymailapp.R.layout.fragment_type_log_list);
      sKeys.put("layout/listrow_fixed_sentence_0", jp.co.elvirel.happymailapp.R.layout.listrow_fixed_sentence);
      sKeys.put("layout/fragment_likelist_0", jp.co.elvirel.happymailapp.R.layout.fragment_likelist);
      sKeys.put("layout/listrow_profile_likefoot_0", jp.co.elvirel.happymailapp.R.layout.listrow_profile_likefoot);
      sKeys.put("layout/listrow_type_log_0", jp.co.elvirel.happymailapp.R.layout.listrow_type_log);
    }
  }
}
