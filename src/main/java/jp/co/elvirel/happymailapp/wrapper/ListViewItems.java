/*
 * Keeps an ordered list of values, each wrapped in a CheckListItem with a check state. Items are
 * added, replaced, removed and checked per position or for the whole list. Position methods do
 * nothing, or return null or false, when the position is at or past the end. Bulk checks, deletion
 * of checked items and refresh are synchronized on the instance, while the other methods are not.
 */
package jp.co.elvirel.happymailapp.wrapper;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.model.CheckListItem;

public class ListViewItems<T> {

    /**
     * This is the backing list. getItems() hands out this same list object, so changes callers
     * make through it show here.
     */
    private ArrayList<CheckListItem<T>> items = new ArrayList<CheckListItem<T>>();

    public ArrayList<CheckListItem<T>> getItems() {
        return items;
    }


    /**
     * Builds a fresh wrapper instead of changing the existing one, so the old wrapper is dropped.
     * A null item or a position at or past the end leaves the list unchanged.
     */
    public void set(T item, boolean checked, int position) {
        if (position < items.size() && item != null) {
            CheckListItem<T> i = new CheckListItem<T>(item);
            i.setChecked(checked);
            items.set(position, i);
        }
    }

    public void set(boolean checked, int position){
        if(position < items.size())
            items.get(position).setChecked(checked);
    }

    /**
     * Appends copies made by clone() after any items already present; the list is not cleared
     * first.
     */
    public void setItems(ArrayList<CheckListItem<T>> _list) {
        for (CheckListItem<T> item : _list) {
            try {
                items.add((CheckListItem<T>) item.clone());
            } catch (CloneNotSupportedException e) {
                // 複製できない要素は追加しない
            }
        }
    }

    public void add(T item) {
        CheckListItem<T> i = new CheckListItem<T>(item);
        items.add(i);
    }

    public void add(T item, boolean checked) {
        CheckListItem<T> i = new CheckListItem<T>(item, checked);
        items.add(i);
    }

    /**
     * The parameter named items hides the field, so the field is reached through this.items.
     * Wrappers are collected first and appended in one call.
     */
    public void addAll(List<T> items, boolean checked) {
        List<CheckListItem<T>> l = new ArrayList<CheckListItem<T>>();
        for (T item : items) {
            l.add(new CheckListItem<T>(item, checked));
        }
        this.items.addAll(l);
    }

    public void replaceAll(List<T> items, boolean checked) {
        this.clear();
        addAll(items, checked);
    }

    public void remove(int position) {
        if (items.size() > position) {
            items.remove(position);
        }
    }

    public T get(int position) {
        if (items.size() > position) {
            return items.get(position).getItem();
        }
        return null;
    }

    public boolean isChecked(int position) {
        if (items.size() > position) {
            return items.get(position).isChecked();
        }
        return false;
    }

    public void switchChecked(int position) {
        if (items.size() > position) {
            CheckListItem<T> i = items.get(position);
            if (i.isChecked()) {
                i.setChecked(false);
            } else {
                i.setChecked(true);
            }
        }
    }

    public boolean isAllItemChecked() {
        for (CheckListItem<T> i : items) {
            if (!i.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    public synchronized void initCheckList() {
        setCheckedAll(false);
    }

    public synchronized void initCheckListToTrue() {
        setCheckedAll(true);
    }

    public synchronized boolean checkEnable() {
        for (CheckListItem<T> item : items) {
            if (item.isChecked()) {
                return true;
            }
        }
        return false;
    }

    public void setCheckedAll(boolean check) {
        for (CheckListItem<T> item : items) {
            item.setChecked(check);
        }
    }

    public synchronized void deleteCheckedItem() {
        // Walks from the end so that removing an item does not shift the ones still to be visited.
        // With [checked, checked], a forward loop would remove index 0, move the second item to 0
        // and then skip it.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).isChecked()) {
                items.remove(i);
            }
        }
    }

    public synchronized void refresh() {
        for (CheckListItem<T> item : items) {
            item.setRefreshFlag();
        }
    }

    public List<T> getCheckedItemList() {
        List<T> list = new ArrayList<T>();
        for (CheckListItem<T> item : items) {
            if (item.isChecked()) {
                list.add(item.getItem());
            }
        }
        return list;
    }
}
