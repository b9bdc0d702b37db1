/*
 * Holds seventeen string fields with a getter for each and a setter for all but os. No setter
 * checks or converts its value, so a null passed in replaces the empty default.
 */
package com.brilavik.ralnomex.http;

/**
 * Parameters of one ad request, handed to HttpAsyncAgent. Every value starts as an empty string,
 * which the agent treats as not given (an empty os is sent as "3"). Nothing sets os. The player
 * alone sets poc through grade.
 */
public class HttpReuestParam {

	/**
	 * The fields are mutable, so one instance reused for several requests keeps every value set
	 * earlier unless it is set again.
	 */
	private String media_id = "";
	private String section_id = "";
	private String slot_id = "";
	private String advertise_id = "";
	private String os = "";
	private String age = "";
	private String gender = "";
	private String region = "";
	/**
	 * Latitude and longtitude are stored as text; nothing here parses them or checks their format.
	 */
	private String latitude = "";
	private String longtitude = "";
	private String poc = "";
	private String category = "";
	private String genre = "";
	private String channel = "";
	private String program = "";
	private String episode = "";
	private String grade = "";

	public String getMedia_id() {
		return media_id;
	}
	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}
	public String getSection_id() {
		return section_id;
	}
	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}
	public String getSlot_id() {
		return slot_id;
	}
	public void setSlot_id(String slot_id) {
		this.slot_id = slot_id;
	}
	public String getAdvertise_id() {
		return advertise_id;
	}
	public void setAdvertise_id(String advertise_id) {
		this.advertise_id = advertise_id;
	}
	public String getOs() {
		return os;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongtitude() {
		return longtitude;
	}
	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}
	public String getPoc() {
		return poc;
	}
	public void setPoc(String poc) {
		this.poc = poc;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getGenre() {
		return genre;
	}
	public void setGenre(String genre) {
		this.genre = genre;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getProgram() {
		return program;
	}
	public void setProgram(String program) {
		this.program = program;
	}
	public String getEpisode() {
		return episode;
	}
	public void setEpisode(String episode) {
		this.episode = episode;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
}
