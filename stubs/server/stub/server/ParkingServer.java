// Stand-in for the app's server: a small working replacement (JDK HTTP server + Gson) answering every path
// BaseAsyncTask sends. State lives in memory, loaded from stubs/seed/seed.json; it also stands in for the
// SMS gateway (codes are printed on the console and readable through lastCode).
package stub.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Polygon;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ParkingServer {
	static final String HEAD = "/carparking", MINUTE = "yyyy-MM-dd HH:mm", SECOND = "yyyy-MM-dd HH:mm:ss";
	static final long MIN = 60000, HOUR = 60 * MIN, PAY_WINDOW = 5 * MIN;
	static final double RADIUS = 5000; // 附近的小区和门店：5公里内
	static final String[] TABLES = { "members", "cars", "builders", "parks", "positions", "bookings", "stores", "tickets",
			"ticketDetails", "finances", "attentions", "feedbacks", "cashInfos", "prepays" };

	/** 拒绝的请求：答 code 0 和这条消息 */
	static class Refused extends RuntimeException {
		Refused(String message) {
			super(message);
		}
	}

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final Random random = new Random();
	final File seed;
	JsonObject db;
	final File imgDir;
	final HttpServer http;
	final Map<String, Function<Map<String, String>, Object>> api = new HashMap<>();
	final Map<String, String> sms = new HashMap<>(), codes = new HashMap<>(); // 最后发出的验证码 / 尚未用过的验证码
	final Map<String, byte[]> uploads = new HashMap<>();
	int seq = 1000;

	public static ParkingServer start(int port) {
		try {
			return new ParkingServer(port, new File(System.getProperty("stub.seed", "stubs/seed/seed.json")));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		System.out.println("Server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8088).url());
	}

	ParkingServer(int port, File seed) throws IOException {
		this.seed = seed;
		imgDir = new File(seed.getAbsoluteFile().getParentFile(), "img");
		reset();
		routes();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(HEAD, this::handle);
		http.start();
	}

	/** 重新载入种子数据：丢掉之前的调用留下的状态（测试各自从种子开始） */
	public synchronized void reset() {
		try {
			db = JsonParser.parseString(Files.readString(seed.toPath())).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		long start = now();
		Pattern relative = Pattern.compile("now([+-]\\d+)([mhd])"); // 种子里相对启动时刻的时间
		for (String t : TABLES) {
			if (!db.has(t))
				db.add(t, new JsonArray());
			for (JsonObject o : all(t))
				for (String k : new ArrayList<>(o.keySet())) {
					Matcher m = relative.matcher(o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "");
					if (m.matches())
						put(o, k, fmt(start + Long.parseLong(m.group(1)) * (m.group(2).equals("m") ? MIN : m.group(2).equals("h") ? HOUR : 24 * HOUR),
								k.matches("createTime|payTime|cancelTime|auditTime|finishTime") ? SECOND : MINUTE));
				}
		}
		for (JsonObject k : all("bookings"))
			if (!k.has("releaseMemberId"))
				put(k, "releaseMemberId", s(positionOf(k), "memberId"));
		sms.clear();
		codes.clear();
		uploads.clear();
	}

	public String url() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort() + HEAD;
	}

	/** 最后一次发给该手机号的验证码（测试自己读取，代替短信） */
	public synchronized String lastCode(String phone) {
		return sms.get(phone);
	}

	/** For tests: the live state (the seed's records), to set up what no request makes, e.g. a newer version record */
	public JsonObject state() {
		return db;
	}

	// ---------------------------------------------------------------- 接口
	void routes() {
		// 会员
		on("/m/member/sendVerityCode", p -> {
			String phone = p(p, "phone"), code = String.format("%04d", random.nextInt(10000));
			require(phone.matches("1\\d{10}"), "手机号格式不正确");
			sms.put(phone, code);
			codes.put(phone, code);
			System.out.println("SMS to " + phone + ": " + code);
			return null;
		});
		on("/m/member/loginApp", p -> { // 找到或建立会员
			String phone = p(p, "loginName");
			require(p(p, "verityCode").equals(codes.get(phone)), "验证码错误");
			codes.remove(phone);
			JsonObject m = find("members", "userName", phone);
			return user(m != null ? m : add("members", obj("tid", id("m"), "userName", phone, "imagePath", "", "money", "0.00", "prizeMoney", "0.00", "createTime", nowS())));
		});
		on("/m/member/findMemberById", p -> user(member(p, "modelId")));
		on("/m/member/photoUpload", p -> {
			JsonObject m = member(p, "memberId");
			String path = "/upload/" + tid(m) + "_" + id("") + ".png";
			require(p.containsKey("photoFile"), "请选择头像图片");
			uploads.put(path, p.get("photoFile").getBytes(ISO_8859_1));
			put(m, "imagePath", path);
			return obj("picturePath", path);
		});
		// 平台信息
		on("/m/platInfo/getPlatInfo", p -> obj("platInfo", s(db, "platInfo")));
		on("/m/aboutUsInfo/findAboutUsInfo", p -> obj("aboutInfo", s(db, "aboutInfo")));
		on("/m/serviceTelephone/findServiceTelephoneById", p -> obj("telephone", s(db, "servicePhone")));
		on("/m/builderInfo/findOpenProvinceCityDistrict", p -> db.get("provinces"));
		on("/m/versionInfo/findVersionInfo", p -> {
			JsonObject v = db.getAsJsonObject("version");
			require(compareVersions(s(v, "versionNo"), p(p, "versionNo")) > 0, "已是最新版本");
			return v;
		});
		on("/m/feedback/saveFeedback", p -> {
			require(!p(p, "infoMessage").isEmpty() && p(p, "infoMessage").length() <= 500, "请填写500字以内的意见");
			return add("feedbacks", obj("tid", id("f"), "memberId", tid(member(p, "memberId")), "infoMessage", p(p, "infoMessage"),
					"mobile", p(p, "mobile"), "email", p(p, "email"), "equipment", p(p, "equipment"), "createTime", nowS()));
		});
		// 小区（builder）与关注
		on("/m/builderInfo/findLimitBuilderInfoList", p -> near("builders", p, b -> builder(b, p)));
		on("/m/builderInfo/findBuilderInfoById", p -> builder(need("builders", p(p, "modelId"), "小区不存在"), p));
		on("/m/builderInfo/findBuilderInfoListByDistricts", p -> { // area：省市区连写，空则全部
			String area = p(p, "area");
			return page(all("builders").stream().filter(b -> s(b, "area").contains(area) || !area.isEmpty() && area.contains(s(b, "area")))
					.map(b -> builder(b, p)).toList(), p);
		});
		on("/m/attentionInfo/findMyAttentionBuilderInfoList", p -> page(where("attentions", "memberId", tid(member(p, "memberId"))).stream()
				.map(a -> builder(find("builders", "tid", s(a, "builderId")), p)).toList(), p));
		on("/m/attentionInfo/operateAttentionInfo", p -> { // operateType 0 取消关注，其他为关注
			String mid = tid(member(p, "memberId")), bid = tid(need("builders", p(p, "builderId"), "小区不存在"));
			JsonObject a = attention(mid, bid);
			boolean follow = !p(p, "operateType").equals("0");
			require(follow == (a == null), follow ? "您已关注该小区" : "您没有关注该小区");
			if (follow)
				add("attentions", obj("memberId", mid, "builderId", bid));
			else
				db.getAsJsonArray("attentions").remove(a);
			return null;
		});
		// 车位（position）
		on("/m/builderInfo/findCarPositionNoRegedit", p -> page(where("positions", "parkId", tid(need("builders", p(p, "builderId"), "请先选择小区"))).stream()
				.filter(c -> s(c, "memberId").isEmpty()).map(this::position).toList(), p));
		on("/m/builderInfo/findBuilderInfoList", p -> page(all("positions").stream() // 可预订（已发布）的车位
				.filter(c -> s(c, "isPublish").equals("1") && (p(p, "builderId").isEmpty() || s(c, "parkId").equals(p(p, "builderId"))))
				.map(this::position).toList(), p));
		on("/m/carPosition/findCarPositionById", p -> position(need("positions", p(p, "modelId"), "车位不存在")));
		on("/m/carPosition/getMyCarPositionList", p -> { // type 1 已注册 2 已发布 3 未发布（已认证）
			String type = p(p, "type");
			return page(where("positions", "memberId", tid(member(p, "memberId"))).stream().filter(c -> type.equals("1")
					|| (s(c, "isPublish").equals("1") ? type.equals("2") : type.equals("3") && s(c, "auditState").equals("1"))).map(this::position).toList(), p);
		});
		on("/m/carPosition/regeditCarPosition", p -> {
			JsonObject c = need("positions", p(p, "positionNoId"), "请选择车位");
			require(s(c, "memberId").isEmpty(), "该车位已被注册");
			return owner(c, member(p, "memberId"), p);
		});
		on("/m/carPosition/updateCarPosition", p -> {
			JsonObject m = member(p, "memberId"), c = need("positions", p(p, "positionNoId"), "车位不存在");
			require(s(c, "memberId").isEmpty() || s(c, "memberId").equals(tid(m)), "该车位已被注册");
			require(!p(p, "ownerName").equals(s(c, "ownerName")) || !p(p, "ownerTelephone").equals(s(c, "ownerTelephone")) || !s(c, "auditState").equals("1"),
					"没有需要修改的内容");
			return owner(c, m, p);
		});
		on("/m/carPosition/refreshCarPosition", p -> { // 删除车位（注销注册）
			JsonObject c = mine(p);
			require(!s(c, "isPublish").equals("1") && !booked(c), "车位已发布或有预订，不能删除");
			for (String k : new String[] { "memberId", "ownerName", "ownerTelephone", "auditState", "auditTime", "isPublish", "lendType",
					"releaseBeginTime", "releaseEndTime", "releasePeriod", "modifyDescription" })
				c.remove(k);
			return position(c);
		});
		on("/m/carPosition/publishCarPosition", p -> {
			// lendType 1 长租：周期内每天 HH:mm-HH:mm；2 短租：yyyy-MM-dd HH:mm 至 yyyy-MM-dd HH:mm
			JsonObject c = mine(p);
			String type = p(p, "lendType"), begin = p(p, "releaseBeginTime"), end = p(p, "releaseEndTime");
			boolean daily = begin.matches("\\d{1,2}:\\d{2}") && end.matches("\\d{1,2}:\\d{2}");
			require(s(c, "auditState").equals("1"), "车位未通过认证，不能发布");
			require(!booked(c), "车位有未完成的预订");
			require((type.equals("1") && daily || type.equals("2") && !daily) && time(begin) >= 0 && time(end) > Math.max(time(begin), daily ? 0 : now()),
					"发布时间不正确");
			put(c, "isPublish", "1", "lendType", type, "releaseBeginTime", begin, "releaseEndTime", end, "releasePeriod", daily ? p(p, "releasePeriod") : "");
			return position(c);
		});
		on("/m/carPosition/cancelPublishCarPosition", p -> {
			JsonObject c = mine(p);
			require(s(c, "isPublish").equals("1"), "车位未发布");
			require(!booked(c), "车位已有预订，不能取消发布");
			return position(put(c, "isPublish", "0"));
		});
		// 电子地图（离线车场图）
		on("/m/buildPark/findBuildParkList", p -> { // 按城市分组
			Map<String, JsonArray> cities = new LinkedHashMap<>();
			for (JsonObject park : all("parks")) {
				JsonObject b = find("builders", "tid", s(park, "buildId"));
				long size = new File(imgDir, new File(s(park, "parkInImage")).getName()).length();
				cities.computeIfAbsent(s(b, "city"), c -> new JsonArray()).add(put(park.deepCopy(), "builderName", s(b, "name"), "builderAddress", s(b, "address"),
						"parkInImageSize", String.format(Locale.ROOT, "%.1f", size / 1024.0)));
			}
			List<JsonObject> l = new ArrayList<>();
			cities.forEach((city, parks) -> {
				l.add(obj("cityName", city));
				l.get(l.size() - 1).add("buildPark", parks);
			});
			return l;
		});
		on("/m/buildPark/findBuildParkImageById", p -> {
			JsonObject park = park(p(p, "modelId"));
			return obj("imageUrl", s(park, "parkInImage"), "imageWidth", s(park, "parkInImageWidth"), "imageHeight", s(park, "parkInImageHeight"));
		});
		on("/m/buildPark/findCarPositionByClickImage", p -> position(where("positions", "buildParkId", tid(park(p(p, "parkId")))).stream()
				.filter(c -> quad(c).contains(num(p(p, "positionX")), num(p(p, "positionY")))).findFirst().orElseThrow(() -> new Refused("此处没有车位"))));
		// 车辆
		on("/m/memberCarInfo/findMemberCarInfoById", p -> page(where("cars", "memberId", tid(member(p, "modelId"))), p));
		on("/m/memberCarInfo/findDefaultMemberCarInfoById", p -> { // 默认车辆，没有默认的取第一辆
			List<JsonObject> cars = where("cars", "memberId", tid(member(p, "memberId")));
			require(!cars.isEmpty(), "请先添加车辆");
			return cars.stream().filter(c -> s(c, "isSelect").equals("1")).findFirst().orElse(cars.get(0));
		});
		on("/m/memberCarInfo/saveMemberCarInfo", p -> { // 第一辆车自动设为默认
			String mid = tid(member(p, "memberId"));
			return add("cars", car(obj("tid", id("car"), "memberId", mid), p(p, "carNo"), where("cars", "memberId", mid).isEmpty() ? "1" : p(p, "isSelect")));
		});
		on("/m/memberCarInfo/updateMemberCarInfo", p -> {
			JsonObject c = need("cars", p(p, "carInfoId"), "车辆不存在");
			String no = p(p, "carNo").isEmpty() ? s(c, "carNo") : p(p, "carNo"), select = p(p, "isSelect").isEmpty() ? s(c, "isSelect") : p(p, "isSelect");
			require(s(c, "memberId").equals(tid(member(p, "memberId"))), "车辆不存在");
			require(!no.equals(s(c, "carNo")) || !select.equals(s(c, "isSelect")), "没有需要修改的内容");
			return car(c, no, select);
		});
		on("/m/memberCarInfo/operateMemberCarInfoById", p -> { // 删除车辆；删的是默认车辆时另选一辆
			JsonObject c = need("cars", p(p, "modelId"), "车辆不存在");
			db.getAsJsonArray("cars").remove(c);
			List<JsonObject> rest = where("cars", "memberId", s(c, "memberId"));
			if (s(c, "isSelect").equals("1") && !rest.isEmpty())
				put(rest.get(0), "isSelect", "1");
			return c;
		});
		// 预订
		on("/m/carPosition/getOrderCarPositionPrice", p -> {
			JsonObject q = quote(p);
			return obj("hour", s(q, "hour"), "orderMoney", s(q, "orderMoney"));
		});
		on("/m/carPosition/orderCarPosition", p -> {
			JsonObject k = quote(p);
			k.remove("hour");
			return booking(add("bookings", put(k, "tid", id("k"), "orderNum", orderNum(), "createTime", nowS(), "isPay", "0", "isCancel", "0")));
		});
		on("/m/carPosition/getMyLendCarPositionList", p -> { // type 0 全部 1 待支付 2 待入场 3 已结束 4 场内（含超时）
			String type = p(p, "type");
			return page(newest(where("bookings", "lendMemberId", tid(member(p, "memberId")))).stream().filter(k -> !s(k, "delLend").equals("1"))
					.map(this::booking).filter(v -> switch (type) {
						case "1" -> s(v, "orderType").equals("1");
						case "2" -> s(v, "orderType").equals("2") && s(v, "isParking").equals("0");
						case "3" -> "345".contains(s(v, "orderType"));
						case "4" -> s(v, "isParking").equals("1");
						default -> true;
					}).toList(), p);
		});
		on("/m/carPosition/getMyCarPositionLendList", p -> { // 业主：自己的车位（可按车位或小区）被谁预订了（已支付的）
			String bid = p(p, "builderId"), cid = p(p, "carPositionId");
			return page(newest(where("bookings", "releaseMemberId", tid(member(p, "memberId")))).stream()
					.filter(k -> s(k, "isPay").equals("1") && !s(k, "delOwn").equals("1") && (cid.isEmpty() || cid.equals(s(k, "positionId")))
							&& (bid.isEmpty() || bid.equals(s(positionOf(k), "parkId"))))
					.map(this::booking).toList(), p);
		});
		on("/m/positionLendDetails/findPositionLendDetailsById", p -> booking(need("bookings", p(p, "modelId"), "该订单不存在")));
		on("/m/carPosition/cancelMyLendCarPosition", p -> { // 退订：开始前1小时以上全额退款；待支付的直接取消
			JsonObject k = party(p, "tid"), v = booking(k);
			boolean refundable = s(v, "orderType").equals("2") && s(v, "canCancelOrder").equals("1");
			require(refundable || s(v, "orderType").equals("1"), "已超过可退订时间，不能退订");
			if (refundable)
				refund(k, num(s(k, "orderMoney")));
			return booking(put(k, "isCancel", "1", "cancelTime", nowS()));
		});
		on("/m/carPosition/deleteMyFinishLendCarPosition", p -> { // 从自己的列表里删掉已结束的订单
			JsonObject k = party(p, "tid");
			require("345".contains(state(k)), "订单未结束，不能删除");
			return booking(put(k, s(k, "lendMemberId").equals(p(p, "memberId")) ? "delLend" : "delOwn", "1"));
		});
		on("/m/carPosition/orderFinish", p -> { // 确认离场：开始前1小时内结束的收1小时停车费，其余退回
			JsonObject k = need("bookings", p(p, "lendDetailsId"), "订单不存在"), v = booking(k);
			require(!s(v, "orderType").equals("6"), "订单已超时，请先续费");
			require(s(v, "orderType").equals("2"), "当前订单不能结束");
			require(!s(v, "canCancelOrder").equals("1"), "开始前1小时以上请直接退订");
			if (s(v, "canCancelOrder").equals("2"))
				refund(k, num(s(k, "orderMoney")) - hourPrice(positionOf(k)));
			return booking(put(k, "isLas", "1", "finishTime", nowS()));
		});
		on("/m/carPosition/orderExpCarPositionPrice", p -> { // 超时费用
			JsonObject k = need("bookings", p(p, "lendDetailsId"), "订单不存在");
			double[] over = overtime(k);
			return put(booking(k), "hour", "" + (int) over[0], "orderMoney", money(over[1]), "payMoney", money(over[1]));
		});
		on("/m/carPosition/orderExpCarPosition", p -> { // 生成超时续费订单
			JsonObject k = renew(lender(p));
			return put(booking(k), "orderNum", s(k, "expOrderNum"), "hour", s(k, "expHour"), "orderMoney", s(k, "expMoney"), "payMoney", s(k, "expMoney"));
		});
		// 微信预付单
		on("/m/positionLendDetails/wxPlaceOrder", p -> { // 只生成预付单（订单，或 money 充值）：微信替身只会答“未支付”
			JsonObject m = member(p, "memberId");
			String no = p(p, "orderNum");
			double x = no.isEmpty() ? num(p(p, "money")) : (Double) payable(m, no)[1];
			require(x > 0, "请输入充值金额");
			// Unlike a real WeChat Pay prepay order, whose prepayid is issued by WeChat and whose
			// sign is computed over the fields with the merchant key, this one gets a locally
			// numbered prepayid and fixed appid, partnerid and sign strings. Handing it to the
			// WeChat SDK therefore cannot complete a payment. Nothing in this server ever sets
			// isPay to "1" on the prepay record it stores.
			return add("prepays", obj("memberId", tid(m), "orderNum", no.isEmpty() ? orderNum() : no, "money", money(x), "appid", "wx-stand-in",
					"partnerid", "stand-in", "prepayid", id("wx"), "noncestr", Long.toHexString(random.nextLong()),
					"timestamp", "" + now() / 1000, "package", "Sign=WXPay", "sign", "stand-in", "isPay", "0"));
		});
		// 钱包
		on("/m/member/findMemberFinanceById", p -> { // type 0 全部 1 支出 2 收入
			String type = p(p, "type");
			return page(newest(where("finances", "memberId", tid(member(p, "modelId")))).stream()
					.filter(f -> type.equals("1") ? num(s(f, "moneyAdd")) < 0 : !type.equals("2") || num(s(f, "moneyAdd")) > 0)
					.map(f -> put(f.deepCopy(), "moneyAddStr", (num(s(f, "moneyAdd")) > 0 ? "+" : "") + s(f, "moneyAdd"))).toList(), p);
		});
		on("/m/cashInfo/saveCashInfo", p -> { // 提现
			JsonObject m = member(p, "memberId");
			double x = num(p(p, "cashMoney"));
			require(x > 0, "请输入提现金额");
			require(!p(p, "cashName").isEmpty() && !p(p, "cashCardNo").isEmpty(), "请填写收款人和账号");
			require(!p(p, "cashType").equals("2") || !p(p, "cashBankName").isEmpty(), "请输入开户行");
			require(x <= num(s(m, "money")), "您的提现金额不能大于您的余额");
			move(m, "5", -x);
			return add("cashInfos", obj("tid", id("cash"), "memberId", tid(m), "cashMoney", money(x), "cashName", p(p, "cashName"),
					"cashCardNo", p(p, "cashCardNo"), "cashType", p(p, "cashType"), "cashBankName", p(p, "cashBankName"), "createTime", nowS()));
		});
		// 洗车门店与代金券
		on("/m/storeInfo/findLimitStoreInfoList", p -> near("stores", p, o -> located(o, p)));
		on("/m/storeInfo/findStoreInfoById", p -> located(need("stores", p(p, "modelId"), "门店不存在"), p));
		on("/m/ticketInfo/findTicketInfoList", p -> page(all("tickets"), p));
		on("/m/ticketInfo/buyTicketInfo", p -> { // 生成待支付的代金券订单
			JsonObject m = member(p, "memberId"), t = need("tickets", p(p, "ticketId"), "代金券不存在");
			return add("ticketDetails", obj("tid", id("td"), "memberId", tid(m), "ticketId", tid(t), "orderNum", orderNum(), "orderMoney", money(num(s(t, "ticketSale"))),
					"ticketNumber", String.format("%08d", random.nextInt(100000000)), "isPay", "0", "createTime", nowS()));
		});
		on("/m/member/findMemberTicketDetailsById", p -> page(newest(where("ticketDetails", "memberId", tid(member(p, "modelId")))).stream()
				.filter(d -> s(d, "isPay").equals("1")).map(this::ticketDetail).toList(), p));
	}

	void on(String path, Function<Map<String, String>, Object> handler) {
		api.put(path, handler);
	}

	// ---------------------------------------------------------------- 视图（答给 app 的对象）
	JsonObject user(JsonObject m) { // UserObj
		return put(m.deepCopy(), "isCar", where("cars", "memberId", tid(m)).isEmpty() ? "0" : "1");
	}

	/** BuilderInfoVo：已发布车位数、此刻空着的车位数、关注、我在此小区的订单，带坐标时给距离 */
	JsonObject builder(JsonObject b, Map<String, String> p) {
		String mid = p(p, "memberId"), ownerOrder = "0", myOrder = "0", myOrderId = "";
		int total = 0, free = 0;
		for (JsonObject c : where("positions", "parkId", tid(b))) {
			boolean busy = false;
			for (JsonObject k : where("bookings", "positionId", tid(c)))
				if (active(k)) {
					busy |= state(k).equals("6") || time(s(k, "lendBeginTime")) <= now() && now() < time(s(k, "lendEndTime"));
					if (!mid.isEmpty() && s(c, "memberId").equals(mid) && !state(k).equals("1"))
						ownerOrder = "1";
					if (!mid.isEmpty() && s(k, "lendMemberId").equals(mid)) {
						myOrder = "1";
						myOrderId = tid(k);
					}
				}
			if (s(c, "isPublish").equals("1")) {
				total++;
				free += busy ? 0 : 1;
			}
		}
		JsonObject v = put(located(b, p), "canPositionNum", "" + total, "canOrderNum", "" + free, "isAttention", attention(mid, tid(b)) == null ? "0" : "1",
				"havePublishPositionOrder", ownerOrder, "havePositionOrder", myOrder, "positionLeandDetailsId", myOrderId);
		JsonArray parks = new JsonArray();
		where("parks", "buildId", tid(b)).forEach(parks::add);
		v.add("parkList", parks);
		return v;
	}

	/** CarPosition（带 buildPark.builderInfo）兼 CarPositionVo / ClickImageObj（平铺的价格与坐标） */
	JsonObject position(JsonObject c) {
		JsonObject b = find("builders", "tid", s(c, "parkId")), park = find("parks", "tid", s(c, "buildParkId")).deepCopy();
		park.add("builderInfo", b);
		JsonObject v = put(c.deepCopy(), "isOrder", booked(c) ? "1" : "0", "hourPrice", money(hourPrice(c)), "discountNight", s(b, "discountNight"),
				"discountLastLend", s(b, "discountLastLend"), "lat", s(b, "lat"), "lon", s(b, "lon"));
		v.add("buildPark", park);
		return v;
	}

	/** PositionLendDetailsVo：状态由记录和时钟得出；预订时段开始后算在场内 */
	JsonObject booking(JsonObject k) {
		JsonObject c = positionOf(k), b = find("builders", "tid", s(c, "parkId"));
		String t = state(k);
		long now = now(), begin = time(s(k, "lendBeginTime"));
		boolean in = t.equals("6") || t.equals("2") && now >= begin;
		return put(k.deepCopy(), "orderType", t, "isParking", in ? "1" : "0", "canCancelOrder", !t.equals("2") || in ? "0" : now < begin - HOUR ? "1" : "2",
				"positionName", s(c, "positionNo"), "builderName", s(b, "name"), "lat", s(b, "lat"), "lon", s(b, "lon"),
				"publishBeginTime", s(c, "releaseBeginTime"), "publishEndTime", s(c, "releaseEndTime"),
				"releaseMemberMobile", s(find("members", "tid", s(k, "releaseMemberId")), "userName"),
				"lendMemberMobile", s(find("members", "tid", s(k, "lendMemberId")), "userName"));
	}

	JsonObject ticketDetail(JsonObject d) { // TicketDetails
		JsonObject v = d.deepCopy();
		v.add("ticketInfo", find("tickets", "tid", s(d, "ticketId")));
		return v;
	}

	JsonObject located(JsonObject o, Map<String, String> p) { // 副本；请求带坐标时加 distanceKm（米数，app 接上 "m" 显示）
		double[] at = at(p);
		return at == null ? o.deepCopy() : put(o.deepCopy(), "distanceKm", "" + metres(o, at));
	}

	List<JsonObject> near(String table, Map<String, String> p, Function<JsonObject, JsonObject> view) { // 由近到远
		double[] at = at(p);
		require(at != null, "无法获取当前位置");
		return all(table).stream().filter(o -> metres(o, at) <= RADIUS).sorted(Comparator.comparingLong(o -> metres(o, at))).map(view).toList();
	}

	// ---------------------------------------------------------------- 业务规则
	/** 订单状态：1 待支付（5分钟内） 2 已预订 3 已完成 4 已取消 5 已退款 6 已超时（结束时间已过，超时费未付） */
	static String state(JsonObject k) {
		if (s(k, "isCancel").equals("1"))
			return s(k, "isPay").equals("1") ? "5" : "4";
		if (s(k, "isLas").equals("1"))
			return "3";
		if (!s(k, "isPay").equals("1"))
			return now() - time(s(k, "createTime")) < PAY_WINDOW ? "1" : "4";
		return now() >= time(s(k, "lendEndTime")) ? "6" : "2";
	}

	static boolean active(JsonObject k) { // 占着车位的订单
		return "126".contains(state(k));
	}

	boolean booked(JsonObject c) {
		return where("bookings", "positionId", tid(c)).stream().anyMatch(ParkingServer::active);
	}

	/** 检查预订请求（29 与 27 共用），得出订单草稿和价格 */
	JsonObject quote(Map<String, String> p) {
		JsonObject m = member(p, "memberId"), c = need("positions", p(p, "positionId"), "车位不存在"), car = find("cars", "tid", p(p, "carId"));
		long begin = time(p(p, "lendBeginTime")), end = time(p(p, "lendEndTime"));
		require(car != null && s(car, "memberId").equals(tid(m)), "请选择停泊车辆");
		require(s(c, "isPublish").equals("1"), "该车位未发布");
		require(!s(c, "memberId").equals(tid(m)), "不能预订自己的车位");
		require(begin >= 0 && end > begin, "结束时间应大于开始时间");
		require(end > now(), "预订时间已过");
		require(released(c, begin, end), "超出车位的发布时间");
		require(where("bookings", "positionId", tid(c)).stream().noneMatch(k -> active(k) && time(s(k, "lendBeginTime")) < end && begin < time(s(k, "lendEndTime"))),
				"该时段车位已被预订");
		// 每小时按车位时租计，夜间（22点至7点）乘夜间折扣率，满24小时再乘长租折扣率
		JsonObject b = find("builders", "tid", s(c, "parkId"));
		double night = num(s(b, "discountNight")) > 0 ? num(s(b, "discountNight")) : 1, sum = 0;
		int hours = 0;
		Calendar cal = Calendar.getInstance();
		for (long t = begin; t < end; t += HOUR, hours++) {
			cal.setTimeInMillis(t);
			sum += hourPrice(c) * (cal.get(Calendar.HOUR_OF_DAY) >= 22 || cal.get(Calendar.HOUR_OF_DAY) < 7 ? night : 1);
		}
		if (hours >= 24 && num(s(b, "discountLastLend")) > 0)
			sum *= num(s(b, "discountLastLend"));
		return obj("positionId", tid(c), "lendMemberId", tid(m), "releaseMemberId", s(c, "memberId"), "carId", tid(car), "carNo", s(car, "carNo"),
				"lendBeginTime", fmt(begin, MINUTE), "lendEndTime", fmt(end, MINUTE), "hour", "" + hours, "orderMoney", money(sum));
	}

	/** 预订时段是否在车位的发布时间内：短租看起止时刻；长租看当天的时段和周期里的星期（"周一"/"星期一"…） */
	static boolean released(JsonObject c, long begin, long end) {
		if (s(c, "lendType").equals("2"))
			return begin >= time(s(c, "releaseBeginTime")) && end <= time(s(c, "releaseEndTime"));
		String day = fmt(begin, "yyyy-MM-dd "), period = s(c, "releasePeriod");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(begin);
		String week = cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? "[日天]" : "" + "一二三四五六".charAt(cal.get(Calendar.DAY_OF_WEEK) - 2);
		return fmt(end, "yyyy-MM-dd ").equals(day) && begin >= time(day + s(c, "releaseBeginTime")) && end <= time(day + s(c, "releaseEndTime"))
				&& (period.isEmpty() || period.matches("(?s).*(周|星期)" + week + ".*"));
	}

	double[] overtime(JsonObject k) { // 超时小时数（不足1小时按1小时）与费用
		require(state(k).equals("6"), "订单未超时");
		long hours = Math.max(1, (now() - time(s(k, "lendEndTime")) + HOUR - 1) / HOUR);
		return new double[] { hours, hours * hourPrice(positionOf(k)) };
	}

	JsonObject renew(JsonObject k) { // 记下超时续费订单
		double[] over = overtime(k);
		return put(k, "expOrderNum", orderNum(), "expHour", "" + (int) over[0], "expMoney", money(over[1]));
	}

	/** 待支付的订单（预订、超时续费或代金券）：{记录, 金额, 流水类型} */
	Object[] payable(JsonObject m, String no) {
		JsonObject k = find("bookings", "orderNum", no), r = find("bookings", "expOrderNum", no), d = find("ticketDetails", "orderNum", no);
		if (k != null && s(k, "lendMemberId").equals(tid(m))) {
			require(!state(k).equals("4"), "支付超时，该订单已失效");
			require(state(k).equals("1"), "订单已支付");
			return new Object[] { k, num(s(k, "orderMoney")), "2" };
		}
		if (r != null && s(r, "lendMemberId").equals(tid(m))) {
			require(state(r).equals("6"), "订单已支付");
			return new Object[] { r, num(s(r, "expMoney")), "8" };
		}
		require(d != null && s(d, "memberId").equals(tid(m)), "订单不存在");
		require(!s(d, "isPay").equals("1"), "订单已支付");
		return new Object[] { d, num(s(d, "orderMoney")), "10" };
	}

	void refund(JsonObject k, double x) { // 退给预订人，从业主的收入里扣回
		if (x > 0) {
			move(find("members", "tid", s(k, "lendMemberId")), "6", x);
			move(find("members", "tid", s(k, "releaseMemberId")), "9", -x);
		}
	}

	void move(JsonObject m, String task, double x) { // 改余额并记流水
		if (m != null) {
			put(m, "money", money(num(s(m, "money")) + x));
			record(m, task, x);
		}
	}

	void record(JsonObject m, String task, double x) { // 流水 taskInfo：1充值 2停车 3奖励 4出租 5提现 6退订 7结算 8续费 9取消订单 10代金券购买 11支付超时返还
		add("finances", obj("memberId", tid(m), "taskInfo", task, "moneyAdd", money(x), "createTime", nowS()));
	}

	JsonObject owner(JsonObject c, JsonObject m, Map<String, String> p) { // 注册或修改业主信息；本替身即时审核通过
		require(!p(p, "ownerName").isEmpty() && !p(p, "ownerTelephone").isEmpty(), "请填写业主姓名和电话");
		put(c, "memberId", tid(m), "ownerName", p(p, "ownerName"), "ownerTelephone", p(p, "ownerTelephone"), "auditState", "1", "auditTime", nowS(), "modifyDescription", "");
		if (s(c, "isPublish").isEmpty())
			put(c, "isPublish", "0", "createTime", nowS());
		return position(c);
	}

	JsonObject car(JsonObject car, String no, String select) { // 写车牌；设为默认时取消其余车辆的默认
		List<JsonObject> others = where("cars", "memberId", s(car, "memberId"));
		others.remove(car);
		require(no.matches("(?i).[A-Z][A-Z0-9]{5,6}"), "请填写正确的车牌号");
		require(others.stream().noneMatch(o -> s(o, "carNo").equals(no)), "该车辆已添加");
		if (select.equals("1"))
			others.forEach(o -> put(o, "isSelect", "0"));
		return put(car, "carNo", no, "isSelect", select.equals("1") ? "1" : "0");
	}

	// ---------------------------------------------------------------- 查找
	JsonObject member(Map<String, String> p, String key) {
		return need("members", p(p, key), "请先登录");
	}

	JsonObject mine(Map<String, String> p) { // 请求者自己的车位
		JsonObject c = need("positions", p(p, "positionNoId"), "车位不存在");
		require(s(c, "memberId").equals(tid(member(p, "memberId"))), "车位不存在");
		return c;
	}

	JsonObject party(Map<String, String> p, String key) { // 请求者作为预订人或业主的订单
		JsonObject k = need("bookings", p(p, key), "订单不存在");
		String mid = tid(member(p, "memberId"));
		require(mid.equals(s(k, "lendMemberId")) || mid.equals(s(k, "releaseMemberId")), "订单不存在");
		return k;
	}

	JsonObject lender(Map<String, String> p) { // 请求者作为预订人的订单
		JsonObject k = need("bookings", p(p, "lendDetailsId"), "订单不存在");
		require(s(k, "lendMemberId").equals(tid(member(p, "memberId"))), "订单不存在");
		return k;
	}

	JsonObject park(String id) { // 车场（地图）：按车场 id 或小区 id
		JsonObject park = find("parks", "tid", id);
		park = park != null ? park : find("parks", "buildId", id);
		require(park != null, "没有该停车场的地图");
		return park;
	}

	JsonObject positionOf(JsonObject k) {
		return find("positions", "tid", s(k, "positionId"));
	}

	double hourPrice(JsonObject c) { // 车位自己的时租，没有则用小区的
		return num(s(c, "hourPrice").isEmpty() ? s(find("builders", "tid", s(c, "parkId")), "hourPrice") : s(c, "hourPrice"));
	}

	JsonObject attention(String mid, String bid) {
		return where("attentions", "memberId", mid).stream().filter(a -> s(a, "builderId").equals(bid)).findFirst().orElse(null);
	}

	List<JsonObject> all(String table) {
		List<JsonObject> l = new ArrayList<>();
		db.getAsJsonArray(table).forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	List<JsonObject> where(String table, String key, String value) {
		List<JsonObject> l = all(table);
		l.removeIf(o -> value.isEmpty() || !s(o, key).equals(value));
		return l;
	}

	JsonObject find(String table, String key, String value) {
		List<JsonObject> l = where(table, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	JsonObject need(String table, String tid, String message) {
		JsonObject o = find(table, "tid", tid);
		require(o != null, message);
		return o;
	}

	JsonObject add(String table, JsonObject o) {
		db.getAsJsonArray(table).add(o);
		return o;
	}

	static List<JsonObject> newest(List<JsonObject> l) { // 新的在前（同一秒的按加入顺序倒排）
		Collections.reverse(l);
		l.sort(Comparator.comparing((JsonObject o) -> s(o, "createTime")).reversed());
		return l;
	}

	static List<JsonObject> page(List<JsonObject> l, Map<String, String> p) { // nextPage 从0起，每页 pageSize（默认10）；不带 nextPage 给全部
		int size = num(p(p, "pageSize")) > 0 ? (int) num(p(p, "pageSize")) : 10, from = (int) num(p(p, "nextPage")) * size;
		return !p.containsKey("nextPage") ? l : new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
	}

	// ---------------------------------------------------------------- 小工具
	static void require(boolean ok, String refusal) {
		if (!ok)
			throw new Refused(refusal);
	}

	String id(String prefix) {
		return prefix + (++seq);
	}

	String orderNum() {
		return fmt(now(), "yyyyMMddHHmmss") + (++seq);
	}

	static String p(Map<String, String> p, String key) { // 请求字段，缺了或为 "null" 时为 ""
		String v = p.get(key);
		return v == null || v.trim().equals("null") ? "" : v.trim();
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static String tid(JsonObject o) {
		return s(o, "tid");
	}

	static JsonObject put(JsonObject o, String... kv) {
		for (int i = 0; i < kv.length; i += 2)
			o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	static JsonObject obj(String... kv) {
		return put(new JsonObject(), kv);
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double x) {
		return String.format(Locale.ROOT, "%.2f", x);
	}

	static long now() {
		return System.currentTimeMillis();
	}

	static String nowS() {
		return fmt(now(), SECOND);
	}

	static String fmt(long t, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(t));
	}

	/** "yyyy-MM-dd HH:mm[:ss]"，或 "HH:mm"（今天）；读不出为 -1 */
	static long time(String v) {
		for (String f : new String[] { SECOND, MINUTE })
			try {
				SimpleDateFormat sf = new SimpleDateFormat(f);
				sf.setLenient(false);
				return sf.parse(v).getTime();
			} catch (Exception e) {
				// 试下一种格式
			}
		return v.matches("\\d{1,2}:\\d{2}") ? time(fmt(now(), "yyyy-MM-dd ") + v) : -1;
	}

	static double[] at(Map<String, String> p) { // 请求里的坐标 lat/lon
		return num(p(p, "lat")) == 0 || num(p(p, "lon")) == 0 ? null : new double[] { num(p(p, "lat")), num(p(p, "lon")) };
	}

	static long metres(JsonObject o, double[] at) {
		double la1 = Math.toRadians(at[0]), la2 = Math.toRadians(num(s(o, "lat"))), dLon = Math.toRadians(num(s(o, "lon")) - at[1]);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	static Polygon quad(JsonObject c) { // 车位在车场图上的四个角 positionxy1..4 = "x,y"
		Polygon g = new Polygon();
		for (int i = 1; i <= 4; i++) {
			String[] xy = s(c, "positionxy" + i).split(",");
			if (xy.length == 2)
				g.addPoint((int) num(xy[0].trim()), (int) num(xy[1].trim()));
		}
		return g;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Double.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (c != 0)
				return c;
		}
		return 0;
	}

	// ---------------------------------------------------------------- HTTP
	/** POST <HEAD><接口路径> 答 {"code","message","object"}；GET <HEAD>/img/… 和 /upload/… 答图片 */
	void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(HEAD.length());
			Function<Map<String, String>, Object> h = api.get(path);
			File img = new File(imgDir, new File(path).getName());
			byte[] out = null;
			if (h != null) {
				Map<String, String> p = form(ex);
				JsonObject res = new JsonObject();
				synchronized (this) {
					try {
						JsonElement o = gson.toJsonTree(h.apply(p));
						res.addProperty("code", 1);
						res.addProperty("message", "成功");
						res.add("object", o);
					} catch (Refused r) {
						res.addProperty("code", 0);
						res.addProperty("message", r.getMessage());
					}
				}
				out = gson.toJson(res).getBytes(UTF_8);
			} else if (path.startsWith("/img/") && img.isFile())
				out = Files.readAllBytes(img.toPath());
			else if (path.startsWith("/upload/"))
				synchronized (this) {
					out = uploads.get(path);
				}
			ex.getResponseHeaders().set("Content-Type", h != null ? "application/json;charset=UTF-8" : "image/png");
			ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
			if (out != null)
				ex.getResponseBody().write(out);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** 表单字段：x-www-form-urlencoded（UTF-8），或 multipart/form-data（文件内容按 ISO-8859-1 原样放进字符串） */
	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		urlForm(ex.getRequestURI().getRawQuery(), p);
		if (!type.startsWith("multipart/")) {
			urlForm(new String(body, UTF_8), p);
			return p;
		}
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int i = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
			if (i < 0 || !m.find() || m.start() > i)
				continue;
			String v = part.substring(i + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			p.put(m.group(1), part.substring(0, i).contains("filename=") ? v : new String(v.getBytes(ISO_8859_1), UTF_8));
		}
		return p;
	}

	static void urlForm(String s, Map<String, String> p) {
		if (s != null)
			for (String kv : s.split("&"))
				if (kv.indexOf('=') > 0)
					p.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), UTF_8), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), UTF_8));
	}
}
