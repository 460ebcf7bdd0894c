/*
 * Holds one photo's id, title, summary and image URL, and can be passed between screens as a
 * Parcelable.
 */
package weldetec.DZBlague;

import android.os.Parcel;
import android.os.Parcelable;

public class phototec  implements Parcelable {
	private int idimage;
	private String titre;
	private String resume;
	private String urlImg;
	public int getIdimage(){
		return idimage;
	}
	public void setIdimage(int id){
		idimage = id;
	}
	public String getTitre(){
		return titre;
	}
	public void setTitre(String _titre){
		titre = _titre;
	}
	public String getResume(){
		return resume;
	}
	public void setResume(String _resume){
		resume = _resume;
	}
	public String getImg(){
		return urlImg;
	}
	public void setImg(String _urlImg){
		urlImg = _urlImg;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(idimage);
		dest.writeString(titre);
		dest.writeString(resume);
		dest.writeString(urlImg);
	}
    /**
     * Android uses CREATOR to rebuild single instances and arrays when the list is read back from
     * an Intent.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			public phototec createFromParcel(Parcel in) {
				return new phototec(in);
			}
			
			public phototec[] newArray(int size) {
				return new phototec[size];
			}
	};
	private phototec(Parcel in){
		idimage = in.readInt();
		titre = in.readString();
		resume = in.readString();
		urlImg = in.readString();
	}
	phototec(){
		
	}
}
