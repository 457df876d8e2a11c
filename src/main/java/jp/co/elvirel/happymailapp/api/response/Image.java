/*
 * Turns an image URL into its parts and keeps both. The constructor splits the URL on '/' and
 * reads fixed segment positions into checksum, valid_date, option, size, width, height, the saved
 * path, the file path, the file name and the MIME type. Equality and hash use only image_url. The
 * nested Gson serializer writes an Image as its bare URL string, and the deserializer rebuilds it
 * through the constructor, so every derived field is worked out again from that string on each
 * read.
 */
package jp.co.elvirel.happymailapp.api.response;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class Image extends BaseModel {
    public String image_url = "";
    /**
     * Width and height stay -1 unless the size segment has a part that parses as an integer.
     */
    public int image_width = -1;
    public int image_height = -1;
    public String checksum = "";
    public String valid_date = "";
    public String option = "";
    public String size = "";
    public String mime_type = "";

    /**
     * saved_server_path, file_path and file_name stay empty when the URL has fewer than eight
     * segments.
     */
    public String saved_server_path = "";
    public String file_path = "";
    public String file_name = "";
    public Image(String image_url){
        this.image_url = image_url;

        // A null or empty URL skips parsing, leaving every derived field at its default; only the
        // log below runs.
        if(this.image_url!=null && !this.image_url.isEmpty()) {
            // Path segments from index 3 on: checksum, valid_date, option, size, then the saved path
            String[] tmps = this.image_url.split("/");
            for (int i = 0; i < tmps.length; i++) {
                String value = tmps[i];
                switch (i) {
                    case 3:
                        checksum = value;
                        break;
                    case 4:
                        valid_date = value;
                        break;
                    case 5:
                        option = value;
                        break;
                    case 6:
                        size = value;
                        if (size != null && !size.isEmpty()) {
                            // 200x200
                            String[] size_sta = size.split("x");
                            for (int k = 0; k < size_sta.length; k++) {
                                String size_value = size_sta[k];
                                switch (k) {
                                    case 0:
                                        try {
                                            image_width = new Integer(size_value);
                                        } catch (Exception ignored) {
                                            ignored.printStackTrace();
                                        }
                                        break;
                                    case 1:
                                        try {
                                            image_height = new Integer(size_value);
                                        } catch (Exception ignored) {
                                            ignored.printStackTrace();
                                        }
                                        break;
                                }
                            }
                        }
                        break;
                    case 7:
                        // Takes every remaining segment at once; the outer loop still runs for the
                        // later indexes, but no case matches them.
                        StringBuilder full_path = new StringBuilder();
                        for (int j = i; j < tmps.length; j++) {
                            // On the last segment, file_path is captured before the name is
                            // appended, so for a/b/pic.png it is "a/b/" with its trailing slash,
                            // file_name is "pic.png" and saved_server_path ends up "a/b/pic.png".
                            if((j + 1) == tmps.length) {
                                file_path = full_path.toString();
                                file_name = tmps[j];
                            }
                            full_path.append(tmps[j]);
                            if((j + 1) < tmps.length) {
                                full_path.append('/');
                            }
                        }
                        saved_server_path = full_path.toString();
                        // The MIME type is looked up from the file name alone.
                        mime_type = FileUtils.getMimeType(file_name);
                        break;
                }

            }
        }

        LogUtils.i("Mylog", this.getClass().getSimpleName()
                + ":" + "image_url:" + image_url
                + " checksum:" + checksum
                + " valid_date:" + valid_date
                + " option:" + option
                + " size:" + size
                + " saved_server_path:" + saved_server_path
                + " file_path:" + file_path
                + " file_name:" + file_name
                + " image_width:" + image_width
                + " image_height:" + image_height
                + " mime_type:" + mime_type);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Image)) {
            return false;
        }
        Image other = (Image)o;
        // Two different objects are equal only when this image_url is non-null and matches the
        // other's; an object compared with itself is equal even with a null URL.
        if (this != other) {
            if (this.image_url == null || !this.image_url.equals(other.image_url)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // String.valueOf turns a null URL into "null", so hashing does not throw, and objects with
        // equal URLs share a hash.
        return String.valueOf(image_url).hashCode();
    }

    static class ImageSerializer implements JsonSerializer<Image> {
        @Override
        public JsonElement serialize(Image src, Type typeOfSrc, JsonSerializationContext context) {
            // Only the URL is written; the parsed fields are left out because the deserializer
            // derives them again.
            return context.serialize(src.image_url);
        }
    }

    static class ImageDeserializer implements JsonDeserializer<Image> {
        @Override
        public Image deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A JSON null becomes a null Image rather than one built from an empty string.
            if (json.isJsonNull()) {
                return null;
            }
            return new Image(json.getAsString());
        }
    }

}
