/*
 * Describes a user as a row of the ORMLite table user, keyed by uid, plus many fields kept only in
 * memory. Two ids work together: getUid falls back to oid when uid is unset, and getOid fills oid
 * from getUid on first read, so either can stand in for the other. Equality and hash codes come
 * from toString, so they cover exactly the fields that method prints.
 */
package com.galtedex.uyudao.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 我的个人信息,好友信息
 */
@DatabaseTable(tableName = "user")
public class UserData extends Basebean  {
	
	public static final long serialVersionUID = 4644880190736795682L;
	/**
	 * Every new instance starts with id 1; it is an ordinary column, not the key.
	 */
	@DatabaseField
	private int id=1;
	/**
	 * id = true makes uid the primary key that ORMLite uses for lookups and updates; unlike a
	 * generated id, the database does not assign it.
	 */
	@DatabaseField(id =true)
	private int uid;// uid 用户ID
	@DatabaseField
	String nick;// 是 string 用户昵称
	@DatabaseField
	String sex;// 是 string 用户性别
	@DatabaseField
	String bday;// 是 string 用户生日
	@DatabaseField
	int age;// 是 int 用户年龄
	@DatabaseField
	String state;// 是 string 用户地址编码
	@DatabaseField
	String city;// 是 string 用户地址编码
	String stateName;
	String cityName;
	@DatabaseField
	String zsign;// 是 string 用户星座代号
	@DatabaseField
	String head;// 是 string 用户头像路径
	@DatabaseField
	String cell;// 是 string 用户手机号码
	@DatabaseField
	int coin;// 是 int 用户账户现有金额（即余额）
	/**
	 * Both costs start at 5, also on instances loaded from the table, since they are not columns.
	 */
	int callcost=5;					//单价
	int vediocost=5;
	int oid;
	int gradeCode;					//等级
	@DatabaseField
	String uremark;				//备注
	int isidentity;				//是否已认证
	int isidentification;				//是否已认证视频
	int callrate ;
	int type;
	String sharecode;// 是 string 分享码
	String spreaduid;// 是 string 推广号
	int money;
	int careds;
	String sign;		//个性签名
	int cares;
	String sign_voice;		//声音签名
	
	
	
	public String getSign_voice() {
		return sign_voice;
	}

	public void setSign_voice(String sign_voice) {
		this.sign_voice = sign_voice;
	}

	public int getIsidentification() {
		return isidentification;
	}

	public void setIsidentification(int isidentification) {
		this.isidentification = isidentification;
	}

	public int getCallrate() {
		return callrate;
	}

	public void setCallrate(int callrate) {
		this.callrate = callrate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSharecode() {
		return sharecode;
	}

	public void setSharecode(String sharecode) {
		this.sharecode = sharecode;
	}

	public String getSpreaduid() {
		return spreaduid;
	}

	public void setSpreaduid(String spreaduid) {
		this.spreaduid = spreaduid;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getCares() {
		return cares;
	}

	public void setCares(int cares) {
		this.cares = cares;
	}

	public int getCareds() {
		return careds;
	}

	public void setCareds(int careds) {
		this.careds = careds;
	}

	public int getGradeCode() {
		return gradeCode;
	}

	public void setGradeCode(int gradeCode) {
		this.gradeCode = gradeCode;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	
	// Falls back to oid when uid is unset (0 or -1)
	public int getUid() {
		return uid != 0 && uid != -1 ? uid : oid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBday() {
		return bday;
	}

	public void setBday(String bday) {
		this.bday = bday;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZsign() {
		return zsign;
	}

	public void setZsign(String zsign) {
		this.zsign = zsign;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getCell() {
		return cell;
	}

	public void setCell(String cell) {
		this.cell = cell;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOid() {
		// Writes the field, not just the return value: uid 42 with oid 0 turns oid into 42 for
		// good. With uid 0 and oid 0, getUid returns oid, so oid stays 0.
		if(oid==0)
			oid=getUid();
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}


	public String getUremark() {
		return uremark;
	}

	public void setUremark(String uremark) {
		this.uremark = uremark;
	}

	/**
	 * remark is stored in uremark, the persisted column; Recordbean.getUser passes its own oid
	 * here as uid.
	 */
	public UserData(int uid, String nick, String head, String remark) {
		super();
		this.uid = uid;
		this.head = head;
		this.nick = nick;
		this.uremark = remark;
	}
	public UserData(int uid, String nick, String head) {
		super();
		this.uid = uid;
		this.head = head;
		this.nick = nick;
	}

	/**
	 * Goes through getOid, so a first call may set oid as a side effect; with oid 0 and uid 42 the
	 * result is 42 followed by the fixed domain suffix.
	 */
	public String getJidWithNoTag(){
		return getOid()+"@chat.example";
	}
	

	
	public UserData() {
		super();
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	List<Lablebean> labels;

	public List<Lablebean> getLabels() {
		return labels;
	}

	public void setLabels(List<Lablebean> labels) {
		this.labels = labels;
	}
	
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof UserData)){
			return false;
		}
		UserData item=(UserData)o;
		boolean is = toString().equals(item.toString());
		return is;
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	

	public int getIsidentity() {
		return isidentity;
	}

	public void setIsidentity(int isidentity) {
		this.isidentity = isidentity;
	}

	public int getCallcost() {
		return callcost;
	}
	public void setCallcost(int callcost) {
		this.callcost = callcost;
	}
	public int getVediocost() {
		return vediocost;
	}
	public void setVediocost(int vediocost) {
		this.vediocost = vediocost;
	}
	@Override
	public String toString() {
		return "UserData [id=" + id + ", uid=" + uid + ", nick=" + nick
				+ ", sex=" + sex + ", bday=" + bday + ", age=" + age
				+ ", state=" + state + ", city=" + city + ", stateName="
				+ stateName + ", cityName=" + cityName + ", zsign=" + zsign
				+ ", head=" + head + ", cell=" + cell + ", coin=" + coin
				+ ", callcost=" + callcost + ", vediocost=" + vediocost
				+ ", oid=" + oid + ", gradeCode=" + gradeCode + ", uremark="
				+ uremark + ", labels=" + labels + ", isidentity=" + isidentity
				+ ", sign=" + sign + "]";
	}

	
	
	
}
