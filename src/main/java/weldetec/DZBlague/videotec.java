/*
 * Value object for one video or group of videos (id, count, title, summary, URL) that travels
 * between activities as a Parcelable. writeToParcel and the private Parcel constructor must keep
 * the same field order: two ints, then three strings.
 */
package weldetec.DZBlague;

import android.os.Parcel;
import android.os.Parcelable;

public class videotec implements Parcelable 
{
	private int idvideo,count=0;
	private String titre,resume,urlVideo;
	
	/**
	 * Android uses CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
    {
        public videotec createFromParcel(Parcel in) 
        {
            return new videotec(in);
        }
 
        public videotec[] newArray(int size) 
        {
            return new videotec[size];
        }
    };
    
    videotec()
    {
    	
    }
    private videotec(Parcel in)
    {
    	idvideo = in.readInt();
    	count = in.readInt();
        titre = in.readString();
        resume = in.readString();
        urlVideo = in.readString();
    }
	public int getIdvideo() 
	{
		return idvideo;
	}
	public void setIdvideo(int id) 
	{
		this.idvideo = id;
	}
	public String getTitre()
	{
		return titre;
	}
	public void setTitre(String _titre) 
	{
		this.titre = _titre;
	}
	public String getResume() 
	{
		return resume;
	}
	public void setResume(String _resume)
	{
		this.resume = _resume;
	}
	public String getVid() 
	{
		return urlVideo;
	}
	public String getVidoeID() 
	{
		// Strips the embed prefix so only the video ID remains; for example, an embed URL ending
		// in abc123 gives abc123. URLs of other forms come back unchanged.
		return urlVideo.replace("http://www.youtube.com/embed/", "");
	}
	public void setVid(String _urlVideo) 
	{
		this.urlVideo = _urlVideo;
	}
	
	public int getCount() 
	{
		return count;
	}
	public void setCount(int _count)
	{
		this.count = _count;
	}
	@Override
	public int describeContents() 
	{
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		 dest.writeInt(idvideo);
		 dest.writeInt(count);
		dest.writeString(titre);
		dest.writeString(resume);
		dest.writeString(urlVideo);
		
	}
	

}
