package weldetec.DZBlague;

import android.os.Parcel;
import android.os.Parcelable;

public class c_notification implements Parcelable {

	private int		id;
	/**
	 * Starts at 0 for a new notification; a parcelled copy keeps the count it was written with.
	 */
	private int		ntimes	= 0;
	private String	notif_Url;
	private double	notification_time;

	c_notification() {
	}

	private c_notification(Parcel in) {
		id = in.readInt();
		ntimes = in.readInt();
		notif_Url = in.readString();
		notification_time = in.readDouble();
	}

	public String GetNotif_url() {
		return notif_Url;
	}

	public void SetNotif_url(String url) {
		notif_Url = url;
	}

	/**
	 * Obtient l'heure de notification.
	 * 
	 * @return l'heure de notification
	 */
	public double GetNotification_time() {
		return notification_time;
	}

	/**
	 * Définit l'heure de notification.
	 * 
	 * @param _time
	 *            la nouvelle valeur que l'heure de notification doit prendre
	 */
	public void SetNotification_time(double _time) {
		notification_time = _time;
	}

	/**
	 * Obtient id.
	 * 
	 * @return id
	 */
	public int GetId() {
		return id;
	}

	/**
	 * Définit id.
	 * 
	 * @param _id
	 *            la nouvelle valeur que id doit prendre
	 */
	public void SetId(int _id) {
		id = _id;
	}

	public int GetNtimes() {
		return ntimes;
	}

	public void Setntimes(int _ntimes) {
		ntimes = _ntimes;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match the Parcel constructor: id, ntimes, url, then time.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(id);
		dest.writeInt(ntimes);
		dest.writeString(notif_Url);
		dest.writeDouble(notification_time);
	}

	/**
	 * Raw Creator type; the overridden methods still return c_notification.
	 */
	public static final Parcelable.Creator	CREATOR	= new Parcelable.Creator() {

														@Override
														public c_notification createFromParcel(Parcel source) {

															return new c_notification(source);
														}

														@Override
														public c_notification[] newArray(int size) {

															return new c_notification[size];
														}

													};
}
