/*
 * Holds parallel ID and NAME lists and walks them as pairs.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.List;

class SearchItemEntity {
    private List<String> ID;
    private List<String> NAME;


    /**
     * Calls consumer with each ID and the NAME at the same index, stopping at the shorter list,
     * e.g. 3 IDs and 2 names give 2 calls. Nothing happens if either list is null or empty.
     */
    void forEach(Consumer consumer) {
        if (null != ID && null != NAME && !ID.isEmpty() && !NAME.isEmpty()) {
            for (int i = 0; i < ID.size(); i++) {
                if (i >= NAME.size()) break;
                consumer.accept(ID.get(i), NAME.get(i));
            }
        }
    }

    interface Consumer {
        void accept(String id, String name);
    }
}
