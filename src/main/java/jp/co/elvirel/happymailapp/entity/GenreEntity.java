/*
 * Describes one genre with a code, a name, a group, an info text and a list of scene tags. It is
 * Parcelable: writeToParcel writes the four strings and then the scene list as a typed list. The
 * private Parcel constructor reads them back in the same order and rebuilds the list into a fresh
 * ArrayList using SceneTagEntity.CREATOR. The scene list is reached through setBillboard_scene and
 * getBillboard_scene, which write and read genre_scene.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * ジャンルを定義した Entity。
 *
 * ＊Parcelable なので取り回ししたいときにそのまま渡せる。
 */
public class GenreEntity extends SuperBaseModel implements Parcelable {
    // member variable.

    private String genre_code;
    private String genre_name;
    private String genre_group;
    private String genre_info;
    /**
     * The list reference from the constructor or setter is kept, not copied, so later changes the
     * caller makes to that list show up here.
     */
    private List<SceneTagEntity> genre_scene;



    /**
     * Constructor.
     *
     * @param genre_code
	 * @param genre_name
	 * @param genre_group
	 * @param genre_info
	 * @param genre_scene
     *
     */
	public GenreEntity(String genre_code,
						 String genre_name,
						 String genre_group,
						 String genre_info,
						 List<SceneTagEntity> genre_scene
	){
		this.genre_code  			= genre_code;
		this.genre_name  			= genre_name ;
		this.genre_group  			= genre_group;
		this.genre_info  			= genre_info;
		this.genre_scene  = genre_scene;
	}

    /*-----------------------------------------
     * Parcelable の実装
     *-----------------------------------------*/
    @Override
    public int describeContents() {
        return 0;
    }

	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(genre_code);
        dest.writeString(genre_name);
        dest.writeString(genre_group);
        dest.writeString(genre_info);
        // The typed list is written after the four strings; readTypedList in the reading
        // constructor must sit at the same position, or the data would be read out of step.
        dest.writeTypedList(genre_scene);
	}

	public static final Creator<GenreEntity> CREATOR = new Creator<GenreEntity>() {
        public GenreEntity createFromParcel(Parcel in) {
            return new GenreEntity(in);
        }
        public GenreEntity[] newArray(int size) {
            return new GenreEntity[size];
        }
    };

    private GenreEntity(Parcel in) {
		genre_code  			= in.readString();
		genre_name  			= in.readString();
		genre_group  			= in.readString();
		genre_info				= in.readString();
		// readTypedList fills an existing list instead of returning one, so an empty ArrayList is
		// created first; after unparcelling this field holds that new list.
		genre_scene				= new ArrayList<SceneTagEntity>();
        in.readTypedList(genre_scene,SceneTagEntity.CREATOR);
    }
    // ---------------------------------------------------


    /*-----------------------------------------
     * getter, setter
     *-----------------------------------------*/
    public String getGenre_code(){
    	return this.genre_code;
    }
    
    public String getGenre_name(){
    	return this.genre_name;
    }

    public String getGenre_group(){
    	return this.genre_group;
    }
    
    public String getGenre_info(){
    	return this.genre_info;
    }
    
    /**
     * This setter replaces genre_scene, the same field that getBillboard_scene returns.
     */
    public void setBillboard_scene(List<SceneTagEntity> _billboard_scene) {
		this.genre_scene = _billboard_scene;
	}
	public List<SceneTagEntity> getBillboard_scene(){
    	return this.genre_scene;
    }
// ---------------------------------------------------

}
