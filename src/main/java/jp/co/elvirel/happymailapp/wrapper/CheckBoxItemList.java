package jp.co.elvirel.happymailapp.wrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each element pairs a value with its own check state. Duplicate values are allowed, and the
 * value-based lookups below act on the first match only.
 */
public class CheckBoxItemList<T> extends ArrayList<CheckBoxListElement<T>> {

    /**
     * 値と値のCheck状態を指定して追加する
     *
     * @param char_value 要素
     * @param checked Check状態
     * @return 追加の結果
     */
    public boolean add(T char_value,boolean checked){
        return add(new CheckBoxListElement<T>(char_value,checked));
    }

    /**
     * Listにaddする
     * @param char_values 追加する要素のリスト
     * @param checked Check状態
     * @return すべて追加できれば true、途中で失敗すれば false
     */
    public boolean addAll(List<T> char_values,boolean checked){
        for(T value:char_values){
            // Stops at the first failed add; elements added before it stay in the list.
            if(!add(value, checked)) return false;
        }
        return true;
    }

    /**
     * Listを一旦(clear())クリアしてからaddAll()した結果をかえす
     * @param char_values 追加する要素のリスト
     * @return addAll()の結果
     */
    public boolean replaceAll(List<T> char_values){
        return replaceAll(char_values, false);
    }

    /**
     * Listを一旦(clear())クリアしてからaddAll()した結果をかえす
     * @param char_values 追加する要素のリスト
     * @param checked Check状態
     * @return addAll()の結果
     */
    public boolean replaceAll(List<T> char_values, boolean checked){
        // Because the list is cleared first, an empty input leaves it empty and returns true.
        clear();
        return addAll(char_values, checked);
    }

    /**
     * Listから要素を取り除く. 指定された要素と同じ参照の値を持つ要素がListの中にあれば最初の一つを削除する
     * @param char_value : 検索する要素
     * @return 削除できれば true、該当する要素がなければ false
     */
    @Override
    public boolean remove(Object char_value){
        // 元のremove()を判別
        if(char_value instanceof CheckBoxListElement){
            // A CheckBoxListElement argument keeps ArrayList's own equals-based removal.
            return super.remove(char_value);
        }else{
            for(CheckBoxListElement<T> e:this){
                // Plain values are matched by reference (==), so an equal but distinct object is
                // not removed.
                if(e.getItem()==char_value){
                    return super.remove(e);
                }
            }
        }

        // ない時は何もしない
        return false;
    }

    /**
     * Indexに対応する現時点でセットされている値を戻り値として返す
     *
     * @param index 元素の番号
     * @return 元素の値 範囲外の場合は null
     */
    public T getItem(int index) {
        // Out-of-range indexes, negative ones included, give null instead of throwing.
        return index >= 0 && index < size() ?  get(index).getItem() : null;
    }

    /**
     * 指定された値と同じ値である最初の要素のIndexを返す
     *
     * @param value 値
     * @return Index 該当する要素がない場合は-1を返す
     */
    public int getPosition(T value) {
        for(int i = 0; i < size(); i++){
            T str2 = getItem(i);
            // Matches with equals on the stored item, unlike remove(Object), which matches by
            // reference.
            if(str2.equals(value)) return i;
        }
        return -1;
    }

    /**
     * 指定された値と同じ値であるIndexの要素のCheck状態を変更する 正常に変更ができれば trueを返す
     *
     * @param value 値
     * @param checked 変更後のCheck状態
     * @return 正常に変更された trueを返す 失敗した場合 false を返す
     */
    public boolean setChecked(T value, boolean checked){
        int indexes = getPosition(value);
        if(indexes >= 0){ // 値があるかどうか
            // Also false when the element already had the requested state, since the element
            // reports only real changes.
            if(setChecked(indexes, checked))
                return true;
        }
        // チェックで不成功
        return false;
    }


    //----------------------------------index depend-------------------------------

    /**
     * Indexの要素のCheck状態を変更する
     * @param index Indexの要素
     * @param checked 変更後のCheck状態
     * @return 正常に変更された trueを返す 失敗した場合 false を返す
     */
    public boolean setChecked(int index,boolean checked){
        if(index >= size()) return false;
        return get(index).setChecked(checked);
    }

    /**
     * 値に対応する要素のCheck状態を反転する
     * @param value 値
     */
    public void switchChecked(T value){
        int index = getPosition(value);
        if(index >= 0){ // 値があるかどうか
            switchChecked(index);
        }
    }


    /**
     * Indexに対応する要素のCheck状態を反転する
     * @param index 要素のIndex
     */
    public void switchChecked(int index){
        if(index >= size()) return;
        // Setting the opposite of the current state means this call always changes the element.
        setChecked(index,!isChecked(index));
    }


    /**
     * 要素の全てをCheck or UncheckにCheck状態を変更する 変更があれば trueを、処置の対象ないかの変更がなければ、 false を返す
     *
     * @param checked 変更後のCheck状態
     * @return 変更があれば trueを、処置の対象ないかの変更がなければ、 false
     */
    public boolean setCheckedAll(boolean checked){
        boolean result = false;
        for(CheckBoxListElement<T> e:this){
            // The OR keeps true once any element changed. False means the list was empty or every
            // element already had that state.
            result|=e.setChecked(checked);
        }
        return result;
    }

    /**
     * Indexの要素のCheck状態を返す
     * @param index 要素のIndex
     * @return Checkの状態を返す
     */
    public boolean isChecked(int index) {
        return get(index).isChecked();
    }

    /**
     * 指定された値と同じ値である要素のCheck状態を取得する
     * @param value 値
     * @return 値がない場合、またはチェックされていない場合は falseを返す
     */
    public boolean isChecked(T value) {
        int index = getPosition(value);
        if(index >= 0){ // 値があるかどうか
            return isChecked(index);
        }
        return false;
    }

    /**
     * すべての項目がチェックした状態かどうかを返す
     *
     * @return チェックされていない項目が一つでもあれば、 false
     */
    public boolean isCheckedAll(){
        for(CheckBoxListElement<T> e:this){
            // An empty list counts as all checked.
            if(!e.isChecked()) return false;
        }
        return true;
    }

    /**
     * Returns a new list, so adding to or removing from it does not affect this list.
     */
    public List<T> getItemList() {
        List<T> list = new ArrayList<>();

        // data copy
        for(CheckBoxListElement<T> e:this){
            list.add(e.getItem());
        }

        return list;
    }

    /**
     * Check状態の要素の値だけを取得してリストとして返す
     *
     * @return 値のリスト
     */
    public List<T> getCheckedItemList(){
        List<T> list = new ArrayList<>();

        // data copy
        for(CheckBoxListElement<T> e:this){
            if(e.isChecked()){
                list.add(e.getItem());
            }
        }

        return list;
    }
}
