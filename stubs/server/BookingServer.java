/*
 * BookingServer: a small working replacement for the booking service that the app talks SOAP 1.1
 * to (the six .asmx services under /app/). Plain JDK: it serves on 127.0.0.1, reads its users,
 * daily flight schedule, rebates by airline, PNRs and airport names from stubs/server/data
 * (relative to the working directory, the repository root) and computes every answer from them
 * and from what it stored. Orders, password changes and added passengers live in memory, fresh on
 * every start. Payment is a billing service: AutoPayForOrder answers unpaid unless test code sets
 * payAnswersPaid.
 *
 * Run from the repository root: java stubs/server/BookingServer.java 8089
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class BookingServer {

	static final String NS = "http://ws.airbooking.example/app/";
	static final Path DATA = Paths.get("stubs", "server", "data");
	static final Map<String, List<String>> SERVICES = Map.of(
			"/app/userservice.asmx", List.of("Login", "ChangePwd", "GetCustInfo", "BusinessStatistic"),
			"/app/flightservice.asmx", List.of("GetFlightList"),
			"/app/orderservice.asmx", List.of("CreateOrder", "CreateOrderByPnr", "GetOrderDetail"),
			"/app/PassagerService.asmx", List.of("GetPassagerList", "AddPassager"),
			"/app/PayService.asmx", List.of("AutoPayForOrder"),
			"/app/PolicyService.asmx", List.of("GetRateListByPnr"));
	// The CustInfos fields, in the order the app's class declares them.
	static final String[] CUST = { "Alipay", "CompAddr", "CompFax", "CompName", "CompPhone", "CompUrl",
			"CompZip", "Email", "Mobile", "OnlineContact", "Person", "Tenpay", "CompProfile", "Billpay",
			"CompLocation" };
	static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter CN = DateTimeFormatter.ofPattern("yyyy年MM月dd日");

	record Cabin(String c, String n, String d, String p, String rid) {
	}

	record Flight(String no, String from, String to, String stime, String etime, String terminal,
			String type, String stop, String epiao, String airTax, String fees, List<Cabin> cabins) {
		String airline() {
			return no.substring(0, 2);
		}

		int tax() {
			return Integer.parseInt(airTax) + Integer.parseInt(fees);
		}

		Cabin cabin(String c) {
			return cabins.stream().filter(x -> x.c.equals(c)).findFirst().orElse(null);
		}
	}

	record Policy(String id, String airline, String k, String type, String userType, String office,
			String work, String vtWork, String speed) {
	}

	record Pnr(String code, String big, String flightNo, String cabin, int days, List<String[]> psgs) {
	}

	static class Order {
		String no, user, pnr, big, pname, pcard, status = "0", payType = "", payTime = "";
		LocalDateTime made = LocalDateTime.now().withNano(0);
		LocalDate date;
		Flight f;
		Cabin c;
		Policy pol;
		List<String[]> psgs;
		int settle, pay;
	}

	/** False by default; only test code sets it true (the billing stand-in answers unpaid). */
	public volatile boolean payAnswersPaid;

	final HttpServer http;
	final Map<String, Map<String, String>> users = new HashMap<>();
	final Map<String, List<String[]>> saved = new HashMap<>();
	final List<Flight> flights = new ArrayList<>();
	final Map<String, Policy> policies = new LinkedHashMap<>();
	final Map<String, Pnr> pnrs = new HashMap<>();
	final Properties airports = new Properties();
	final List<Order> orders = new ArrayList<>();
	final Random random = new Random();
	int seq;

	public static BookingServer start(int port) throws IOException {
		BookingServer s = new BookingServer(port);
		s.http.start();
		return s;
	}

	public static void main(String[] a) throws IOException {
		BookingServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8089);
		System.out.println("Booking service stand-in at http://127.0.0.1:" + s.port() + "/app/");
	}

	BookingServer(int port) throws IOException {
		load();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	void load() throws IOException {
		Element root = parse(Files.newInputStream(DATA.resolve("users.xml"))).getDocumentElement();
		for (Element u : children(root, "User")) {
			Map<String, String> m = new HashMap<>();
			NamedNodeMap at = u.getAttributes();
			for (int i = 0; i < at.getLength(); i++)
				m.put(at.item(i).getNodeName(), at.item(i).getNodeValue());
			List<String[]> ps = new ArrayList<>();
			for (Element p : children(u, "Passager"))
				ps.add(new String[] { p.getAttribute("Name"), p.getAttribute("Card") });
			users.put(m.get("UserName"), m);
			saved.put(m.get("UserName"), ps);
		}
		for (String[] t : rows("schedule.txt")) {
			List<Cabin> cs = new ArrayList<>();
			for (int i = 11; i < t.length; i++) {
				String[] c = t[i].split("/");
				cs.add(new Cabin(c[0], c[1], c[2], c[3], c[4]));
			}
			flights.add(new Flight(t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7], t[8], t[9], t[10], cs));
		}
		flights.sort(Comparator.comparing(Flight::stime));
		for (String[] t : rows("rebates.txt"))
			policies.put(t[0], new Policy(t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7], t[8]));
		for (String[] t : rows("pnrs.txt")) {
			List<String[]> ps = new ArrayList<>();
			for (int i = 5; i < t.length; i++)
				ps.add(t[i].split("/"));
			pnrs.put(t[0], new Pnr(t[0], t[1], t[2], t[3], Integer.parseInt(t[4]), ps));
		}
		try (Reader r = Files.newBufferedReader(DATA.resolve("airports.properties"))) {
			airports.load(r);
		}
	}

	static List<String[]> rows(String file) throws IOException {
		List<String[]> l = new ArrayList<>();
		for (String s : Files.readAllLines(DATA.resolve(file)))
			if (!s.isBlank() && !s.startsWith("#"))
				l.add(s.trim().split("\\s+"));
		return l;
	}

	static Document parse(Object in) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			return f.newDocumentBuilder().parse(in instanceof String s ? new InputSource(new StringReader(s))
					: new InputSource((InputStream) in));
		} catch (Exception e) {
			throw new IOException("Malformed XML: " + e.getMessage(), e);
		}
	}

	static String name(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	static List<Element> children(Node n, String local) {
		List<Element> l = new ArrayList<>();
		for (Node c = n == null ? null : n.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element e && (local == null || local.equals(name(e))))
				l.add(e);
		return l;
	}

	void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String out;
		try {
			if (!"POST".equals(ex.getRequestMethod()))
				throw new IllegalArgumentException("POST a SOAP 1.1 envelope");
			Element env = parse(ex.getRequestBody()).getDocumentElement();
			List<Element> body = children(children(env, "Body").stream().findFirst().orElse(null), null);
			String method = body.isEmpty() ? "" : name(body.get(0));
			List<String> known = SERVICES.get(ex.getRequestURI().getPath());
			if (known == null || !known.contains(method) || !NS.equals(body.get(0).getNamespaceURI()))
				throw new IllegalArgumentException("Unknown method '" + method + "' at " + ex.getRequestURI().getPath());
			List<Element> rx = children(body.get(0), "requestXml");
			if (rx.isEmpty())
				throw new IllegalArgumentException("No requestXml");
			String reply = answer(method, parse(rx.get(0).getTextContent()).getDocumentElement());
			out = envelope("<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + esc(reply)
					+ "</" + method + "Result></" + method + "Response>");
		} catch (Exception e) {
			boolean client = e instanceof IllegalArgumentException || e instanceof IOException;
			if (!client)
				e.printStackTrace();
			code = 500;
			out = envelope("<soap:Fault><faultcode>soap:" + (client ? "Client" : "Server")
					+ "</faultcode><faultstring>" + esc(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>");
		}
		byte[] b = out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	static String envelope(String body) {
		return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>";
	}

	/** Computes the reply XML of one method from the request XML's root element. */
	synchronized String answer(String m, Element req) {
		Element li = children(req, "LoginInfo").stream().findFirst().orElse(null);
		Element bi = children(req, "BusinessInfo").stream().findFirst().orElse(null);
		String user = at(li, "UserName");
		Map<String, String> u = users.get(user);
		boolean ok = u != null && u.get("Password").equals(li.getAttribute("Sign"));
		// JinRi{Res}Request is answered by JinRi{Res}Response (the policy reply is spelt Jinri).
		String root = name(req).replace("Request", "Response").replace("JinRiPolicy", "JinriPolicy");
		switch (m) {
		case "Login":
			return x(root, t("Result", ok ? "T" : "F") + (ok ? t("UserType", u.get("UserType")) : ""));
		case "ChangePwd":
			if (!ok || at(bi, "NewPwd").isEmpty())
				return x(root, t("Result", "F"));
			u.put("Password", at(bi, "NewPwd"));
			return x(root, t("Result", "T"));
		case "GetPassagerList":
		case "AddPassager":
			return passagers(m, root, ok, saved.get(user), bi);
		case "AutoPayForOrder":
			return pay(ok ? find(user, at(bi, "OrderNo")) : null, ok, at(bi, "OrderNo"));
		}
		if (!ok)
			return err(root, "100001", "登录信息有误");
		switch (m) {
		case "GetCustInfo": {
			StringBuilder c = new StringBuilder();
			for (String k : CUST)
				c.append(t(k, u.getOrDefault(k, "")));
			return x(root, t("Result", "T") + t("UserType", u.get("UserType")) + x("Response", x("CustInfos", c)));
		}
		case "BusinessStatistic": {
			LocalDate from = date(at(bi, "StartDate")), to = date(at(bi, "EndDate"));
			int n = 0, psgs = 0, amount = 0, paid = 0, paidAmount = 0;
			for (Order o : orders)
				if (o.user.equals(user) && within(o.made.toLocalDate(), from, to)) {
					n++;
					psgs += o.psgs.size();
					amount += o.pay;
					if (o.status.equals("1")) {
						paid++;
						paidAmount += o.pay;
					}
				}
			return x(root, t("Result", "T") + x("Response", t("StartDate", at(bi, "StartDate"))
					+ t("EndDate", at(bi, "EndDate")) + t("OrderCount", n) + t("PassengerCount", psgs)
					+ t("OrderAmount", amount) + t("PaidCount", paid) + t("PaidAmount", paidAmount)));
		}
		case "GetFlightList":
			return flightList(root, at(bi, "Scity"), at(bi, "Ecity"), date(at(bi, "Sdate")), at(bi, "Cabin"));
		case "CreateOrder": {
			Flight f = flight(at(bi, "Airline"));
			Cabin c = f == null || !f.from.equals(at(bi, "sCity")) || !f.to.equals(at(bi, "eCity")) ? null
					: f.cabin(at(bi, "Cabins"));
			LocalDate d = date(at(bi, "sDate"));
			String[] names = at(bi, "Name").split("\\|"), cards = at(bi, "IDCard").split("\\|");
			List<String[]> ps = new ArrayList<>();
			for (int i = 0; i < names.length; i++)
				ps.add(new String[] { names[i], i < cards.length ? cards[i].replaceFirst("^NI", "") : "" });
			if (cards.length != names.length) // an ID number too many or missing: refused as a wrong one
				ps.add(new String[] { "", "" });
			return book(root, user, f, c, policies.get(at(bi, "PolicyId")), d, ps, newPnr(), newPnr(),
					at(bi, "Name"), at(bi, "IDCard"));
		}
		case "CreateOrderByPnr": {
			Pnr r = pnrs.get(at(bi, "Pnr").toUpperCase());
			if (r == null)
				return err(root, "400100", "PNR不存在");
			Flight f = flight(r.flightNo);
			List<String> names = new ArrayList<>(), cards = new ArrayList<>();
			for (String[] p : r.psgs) {
				names.add(p[0]);
				cards.add("NI" + p[1]);
			}
			return book(root, user, f, f == null ? null : f.cabin(r.cabin), policies.get(at(bi, "PolicyId")),
					LocalDate.now().plusDays(r.days), r.psgs, r.code, r.big, String.join("|", names),
					String.join("|", cards));
		}
		case "GetOrderDetail":
			return orderDetail(root, user, bi);
		case "GetRateListByPnr":
			return rateList(root, pnrs.get(at(bi, "PNR").toUpperCase()));
		}
		throw new IllegalArgumentException("Unknown method " + m);
	}

	String flightList(String root, String from, String to, LocalDate d, String cabin) {
		StringBuilder fl = new StringBuilder();
		int n = 0;
		for (Flight f : flights) {
			if (d == null || !f.from.equals(from) || !f.to.equals(to))
				continue;
			StringBuilder cs = new StringBuilder();
			for (Cabin c : f.cabins) {
				Policy p = policies.get(c.rid);
				if (cabin.isEmpty() || cabin.equals("A") || cabin.equals(c.c))
					cs.append("<Cabin" + a("C", c.c) + a("N", c.n) + a("D", c.d) + a("P", c.p) + a("K", p.k)
							+ a("ID", p.id) + a("T", "0") + a("XF", "0") + a("PI", "0") + a("RT", "0") + a("RM", "")
							+ a("RID", p.id) + a("OfficeNum", p.office) + a("Change", "按航空公司规定")
							+ a("Return", "按航空公司规定") + a("TicketSpeed", p.speed) + a("WorkTime", p.work)
							+ a("vtWorkTime", p.vtWork) + a("PolicyType", p.type) + "/>");
			}
			if (cs.length() == 0)
				continue;
			n++;
			fl.append("<Flight" + a("Sdate", d.toString()) + a("Scity", f.from) + a("Ecity", f.to)
					+ a("FlightNo", f.no) + a("AirLine", f.airline()) + a("FlightType", f.type) + a("Stime", f.stime)
					+ a("Etime", f.etime) + a("Stop", f.stop) + a("EPiao", f.epiao) + a("Tax", "" + f.tax())
					+ a("AirTax", f.airTax) + a("Fees", f.fees) + a("AirTerminal", f.terminal) + ">"
					+ x("Cabins", cs) + "</Flight>");
		}
		if (n == 0)
			return err(root, "200001", "无对应航班");
		return x(root, t("Result", "T") + "<Response RowCount=\"" + n + "\">" + x("Flights", fl) + "</Response>");
	}

	/** Stores an order and answers the createorder reply; prices by the app's own rule. */
	String book(String root, String user, Flight f, Cabin c, Policy p, LocalDate d, List<String[]> ps,
			String pnr, String big, String pname, String pcard) {
		if (c == null || p == null || d == null || !p.airline.equals(f.airline()))
			return err(root, "300300", "该舱位无运价");
		for (String[] x : ps)
			if (x[0].isEmpty() || !idOk(x[1]))
				return err(root, "300266", "乘机人证件号码有误");
		Order o = new Order();
		o.no = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", ++seq);
		o.user = user;
		o.pnr = pnr;
		o.big = big;
		o.f = f;
		o.c = c;
		o.pol = p;
		o.date = d;
		o.psgs = ps;
		o.pname = pname;
		o.pcard = pcard;
		// Fare less fare*K/100 rounded up, plus tax, times passengers (FillingTitleFragment, FillOrderActivity).
		o.settle = new BigDecimal((double) (Float.valueOf(c.p) - Float.valueOf(c.p) * Float.valueOf(p.k) / 100))
				.setScale(0, RoundingMode.UP).intValue();
		o.pay = (o.settle + f.tax()) * ps.size();
		orders.add(o);
		int price = Integer.parseInt(c.p);
		return x(root, t("Result", "T") + x("Response", t("Status", o.status) + t("OrderNo", o.no) + t("PlatFee", "0")
				+ t("Stime", d.format(CN) + " " + f.stime) + t("Etime", d.format(CN) + " " + f.etime) + t("Flight", f.no)
				+ t("Cabin", c.c) + t("JouneryInfo", f.from + "-" + f.to) + t("Scity", f.from) + t("Ecity", f.to)
				+ t("StayDiscount", "0") + t("Price", c.p) + t("Tax", f.tax()) + t("GrowDiscount", p.k)
				+ t("PCard", pcard) + t("PName", pname) + t("PNR", pnr) + t("Profit", (price - o.settle) * ps.size())
				+ t("PCount", ps.size()) + t("Date", d) + t("PayMoney", o.pay) + t("IsBuyInsurance", "0")));
	}

	String orderDetail(String root, String user, Element bi) {
		LocalDate from = date(at(bi, "StartDate")), to = date(at(bi, "EndDate"));
		String name = at(bi, "PsgName");
		StringBuilder os = new StringBuilder();
		for (Order o : orders) {
			// The stand-in issues no tickets, so no order matches a ticket number.
			if (!o.user.equals(user) || !eq(at(bi, "Pnr"), o.pnr) || !eq(at(bi, "OrderNo"), o.no)
					|| !eq(at(bi, "FlightNo"), o.f.no) || !eq(at(bi, "OrderStatus"), o.status)
					|| !eq(at(bi, "OrderType"), "1") || !at(bi, "TicketNo").isEmpty()
					|| !(name.isEmpty() || o.psgs.stream().anyMatch(p -> p[0].equals(name)))
					|| !within(o.made.toLocalDate(), from, to))
				continue;
			StringBuilder ps = new StringBuilder();
			for (String[] p : o.psgs)
				ps.append(x("Passenger", t("PsgName", p[0]) + t("TicketNO", "") + t("CardNo", p[1])
						+ t("TicketType", "1") + t("PrintPrice", o.c.p) + t("Fee", o.f.tax()) + t("Tax", o.f.airTax)
						+ t("Discount", o.pol.k) + t("OilFee", o.f.fees)));
			os.append(x("Orders", t("OrderNo", o.no) + t("PayType", o.payType) + t("Contingent", "0")
					+ t("Contingent7", "0") + t("OrderPrice", o.pay) + t("OrderDate", o.made.format(DT))
					+ t("OrderStatus", o.status) + t("PrintTime", "") + t("PayTime", o.payTime)
					+ t("Persons", o.psgs.size()) + t("SettPrice", o.settle) + x("Passengers", ps)
					+ x("FlightInfo", t("Cabins", o.c.c) + t("Dcity", o.f.from) + t("Acity", o.f.to) + t("Pnr", o.pnr)
							+ t("BigPnr", o.big) + t("FlightNo", o.f.no) + t("AirLine", o.f.airline())
							+ t("DepartDate", o.date) + t("TakeOffTime", o.f.stime + ":00")
							+ t("ArriTime", o.f.etime + ":00"))));
		}
		if (os.length() == 0)
			return err(root, "300201", "没有符合条件的订单");
		return x(root, t("Result", "T") + x("Response", os));
	}

	String passagers(String m, String root, boolean ok, List<String[]> l, Element bi) {
		if (!ok)
			return x(root, x("Response", t("Message", "登录信息有误") + t("Status", "1")));
		if (m.equals("AddPassager")) {
			if (at(bi, "Name").isEmpty() || at(bi, "Card").isEmpty())
				return x(root, x("Response", t("Message", "姓名和证件号码不能为空") + t("Status", "1")));
			l.add(new String[] { at(bi, "Name"), at(bi, "Card") });
			return x(root, x("Response", t("Message", "添加成功") + t("Status", "0") + t("RecordCount", l.size())));
		}
		int page = Math.max(1, num(at(bi, "CurPage"), 1)), size = Math.max(1, num(at(bi, "PageSize"), l.size()));
		StringBuilder ps = new StringBuilder();
		for (int i = (page - 1) * size; i < Math.min(l.size(), page * size); i++)
			ps.append(x("Passager", t("Name", l.get(i)[0]) + t("Card", l.get(i)[1])));
		return x(root, x("Response", t("Message", "查询成功") + t("CurPage", page) + t("PageSize", size)
				+ t("Status", "0") + t("RecordCount", l.size()) + x("Passagers", ps)));
	}

	String pay(Order o, boolean ok, String no) {
		String msg;
		if (!ok)
			msg = "登录信息有误,支付失败";
		else if (o == null)
			msg = "订单不存在,支付失败";
		else if (!o.status.equals("0"))
			msg = "订单已支付";
		else if (!payAnswersPaid)
			msg = "余额不足,支付失败";
		else {
			o.status = "1";
			o.payType = "账户余额";
			o.payTime = LocalDateTime.now().withNano(0).format(DT);
			msg = "支付成功";
		}
		return x("JinRiPayResponse", x("Response", t("Message", msg) + t("OrderNo", no)
				+ t("Status", o == null ? "0" : o.status)));
	}

	String rateList(String root, Pnr r) {
		if (r == null)
			return err(root, "400100", "PNR不存在");
		Flight f = flight(r.flightNo);
		Cabin c = f == null ? null : f.cabin(r.cabin);
		if (c == null)
			return err(root, "300300", "该舱位无运价");
		LocalDate d = LocalDate.now().plusDays(r.days);
		StringBuilder info = new StringBuilder(), ps = new StringBuilder(), pol = new StringBuilder();
		for (int i = 0; i < r.psgs.size(); i++) {
			String[] p = r.psgs.get(i);
			info.append(i + 1).append('.').append(p[0]).append(' ');
			ps.append(x("Passenger", t("pType", "1") + t("pName", p[0]) + t("pIdNo", p[1]) + t("parValue", c.p)
					+ t("airportTax", f.airTax) + t("fuelTax", f.fees)));
		}
		info.append(f.no + " " + c.c + " " + d + " " + f.from + f.to + " HK" + r.psgs.size() + " "
				+ f.stime.replace(":", "") + " " + f.etime.replace(":", "") + " " + r.code);
		for (Policy p : policies.values())
			if (p.airline.equals(f.airline()))
				pol.append(x("Policy", t("discount", p.k) + t("policyType", p.type) + t("userType", p.userType)
						+ t("officeNum", p.office) + t("policyId", p.id) + t("workTime", p.work)
						+ t("refundTime", p.vtWork) + t("ticketSpeed", p.speed)));
		return x(root, t("Result", "T") + t("PnrInfo", info) + x("FlightInfo", t("pnr", r.code)
				+ t("airPnr", r.big) + t("flightNo", f.no) + t("CabinOfDiscount", c.d) + t("cabin", c.c)
				+ t("AvailableCabinOfDiscount", c.d) + t("depAirport", airports.getProperty(f.from, f.from))
				+ t("depAirportCode", f.from) + t("arriAirport", airports.getProperty(f.to, f.to))
				+ t("arriAirportCode", f.to) + t("depTime", d + " " + f.stime + ":00")
				+ t("arriTime", d + " " + f.etime + ":00")) + x("Passengers", ps) + x("Policys", pol));
	}

	Flight flight(String no) {
		return flights.stream().filter(f -> f.no.equalsIgnoreCase(no)).findFirst().orElse(null);
	}

	Order find(String user, String no) {
		return orders.stream().filter(o -> o.user.equals(user) && o.no.equals(no)).findFirst().orElse(null);
	}

	String newPnr() {
		String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", s;
		do {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < 6; i++)
				b.append(abc.charAt(random.nextInt(abc.length())));
			s = b.toString();
		} while (pnrs.containsKey(s));
		return s;
	}

	/** 18 characters with the GB 11643 check digit. */
	static boolean idOk(String id) {
		if (!id.matches("\\d{17}[\\dXx]"))
			return false;
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int s = 0;
		for (int i = 0; i < 17; i++)
			s += (id.charAt(i) - '0') * w[i];
		return "10X98765432".charAt(s % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** Any yyyy-M-d form; empty gives null. */
	static LocalDate date(String s) {
		if (s.isEmpty())
			return null;
		String[] p = s.split("-");
		if (p.length != 3)
			throw new IllegalArgumentException("Bad date " + s);
		return LocalDate.of(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
	}

	static boolean within(LocalDate d, LocalDate from, LocalDate to) {
		return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
	}

	static boolean eq(String asked, String value) {
		return asked.isEmpty() || asked.equalsIgnoreCase(value);
	}

	static int num(String s, int dflt) {
		return s.matches("\\d+") ? Integer.parseInt(s) : dflt;
	}

	static String at(Element e, String attr) {
		return e == null ? "" : e.getAttribute(attr).trim();
	}

	static String err(String root, String code, String msg) {
		return x(root, t("Result", "F") + t("ErrorCode", code) + t("ErrorMessage", msg));
	}

	static String x(String root, Object inner) {
		return "<" + root + ">" + inner + "</" + root + ">";
	}

	static String t(String name, Object text) {
		return x(name, esc(String.valueOf(text)));
	}

	static String a(String name, String value) {
		return " " + name + "=\"" + esc(value) + "\"";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
