// Stand-in for the app's backend API, which can't be had here: transit-card issuer (NFC top-up), e-wallet
// and bus QR code.
//
// NFC exchange. Commands and answers are uppercase hex APDU strings; an answer ends with its status word
// (9000 = ok; errors a card may give: 6985 no load initialised, 6988 MAC wrong, 9401 over max balance).
// Card data: physicalNo (tag UID), publishNo (16 digits), appCode (4 digits, "0105"), balance (fen,
// 4 bytes), onlineSeq (2 bytes, counts completed loads).
// Keys and MACs: K = UTF-8 bytes of "JMSMK-LOAD-" + publishNo; MAC(x) = first 4 bytes of HmacSHA256(K, x)
// where x is the hex-decoded concatenation named below. TERMINAL = 4A4D53000001, "02" = load type.
//
// Read (getValidCardInstruction -> card -> validCard, nextStep 1):
//   00A4040007F04A4D534D4B01  SELECT purse app    -> 9000
//   00B0950000                READ issuer file     -> publishNo (8 bytes BCD) + appCode (2 bytes BCD) + 9000
//   805C000204                GET BALANCE          -> balance (4 bytes) + 9000
// Load (businessApply -> card -> doBusinessApply currentStep 2 -> card -> doBusinessApply currentStep 3):
//   step 2: SELECT, then 805000020B 01 AMOUNT(4) TERMINAL(6) 10   INITIALIZE FOR LOAD
//     -> oldBalance(4) onlineSeq(2) 01 00 random(4) MAC1(4) 9000,
//        MAC1 = MAC(oldBalance + AMOUNT + 02 + TERMINAL + onlineSeq + random)
//        (the card keeps amount, terminal, onlineSeq and random for the next command only)
//   step 3: 805200000B DATE(4, yyyyMMdd BCD) TIME(3, HHmmss BCD) MAC2(4) 04   CREDIT FOR LOAD
//        MAC2 = MAC(random + onlineSeq + AMOUNT + 02 + TERMINAL + DATE + TIME)
//     -> card checks MAC2 (else 6988), adds AMOUNT (over 100000 fen: 9401), onlineSeq + 1,
//        answers TAC(4) 9000, TAC = MAC(newBalance + onlineSeq(before) + AMOUNT + 02 + TERMINAL + DATE + TIME)
//   then nextStep -1. A paid, unwritten top-up stays pending on the card account and is offered again by
//   validCard (cardAppInfos[0].tradeId); if the card did take the credit but its answer was lost, the
//   next INITIALIZE shows onlineSeq + 1 and balance + AMOUNT and the trade is completed without a new load.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.fail;
import static backend.Store.m;

public class Transit {
    static final String SELECT = "00A4040007F04A4D534D4B01";
    static final String READ_ISSUER = "00B0950000";
    static final String GET_BALANCE = "805C000204";
    static final String TERMINAL = "4A4D53000001";
    static final long MAX_BALANCE = 100_000;
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static class Card {
        public final String physicalNo;
        public final String publishNo;
        public final String appCode;
        public long balance;
        public Trade pending;

        Card(String physicalNo, String publishNo, String appCode) {
            this.physicalNo = physicalNo;
            this.publishNo = publishNo;
            this.appCode = appCode;
        }
    }

    public static class Order {
        public final String payOrderNo = "P" + System.currentTimeMillis() + Store.hex(3);
        public final Store.User user;
        public final Card card;
        public final long amount;
        public final String payType;
        public boolean paid;
        public Trade trade;

        Order(Store.User user, Card card, long amount, String payType) {
            this.user = user;
            this.card = card;
            this.amount = amount;
            this.payType = payType;
        }
    }

    public static class Trade {
        public final String tradeId = "T" + System.currentTimeMillis() + Store.hex(3);
        public final Order order;
        public boolean done;
        Long initBalance;
        Integer initSeq;
        String stamp;
        String credit; // the CREDIT FOR LOAD command step 2 issued

        Trade(Order order) {
            this.order = order;
        }
    }

    final Store store;
    final Map<String, Card> cards = new HashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    final Map<String, Trade> trades = new HashMap<>();

    Transit(Store store) {
        this.store = store;
    }

    public Card card(String physicalNo) {
        return cards.get(physicalNo);
    }

    // ---- e-wallet and bus code

    /** Opens the bus code and the e-wallet of a real-name user (the H5 page /openQRCode does this). */
    public String openBusCode(Store.User u, String idCard, String realName) {
        if (u == null) {
            throw fail("用户不存在");
        }
        if (u.idCard == null || !u.idCard.equalsIgnoreCase(idCard) || !u.realName.equals(realName)) {
            throw fail("请先完成实名认证");
        }
        if (!u.walletOpen) {
            u.walletOpen = true;
            u.walletBalance += store.data("bus.walletOpeningCredit").getAsLong();
        }
        u.busCodeOpen = true;
        return "乘车码开通成功";
    }

    Object openCheck(Store.User u) {
        return "{\"isOpenQrcode\":\"" + (u.busCodeOpen ? 1 : 0) + "\"}";
    }

    Object walletBalance(Store.User u) {
        if (!u.walletOpen) {
            throw new Store.ApiError(5001, "电子钱包未开通");
        }
        return m("code", 0, "balance", yuan(u.walletBalance));
    }

    static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    /** A new QR payload on every call: user, sequence, time and a MAC over them. */
    Object qrCode(Store.User u, String sceneCode) {
        if (!u.busCodeOpen) {
            throw new Store.ApiError(5001, "未开通乘车码");
        }
        long minFare = store.data("bus.minFare").getAsLong();
        if (u.walletBalance < minFare) {
            throw new Store.ApiError(5008, "余额不足单次乘车最低费用，请先充值");
        }
        String body = u.userId + "." + (sceneCode == null ? "0000" : sceneCode) + "." + (++u.qrSeq) + "." + System.currentTimeMillis() / 1000;
        return m("onlineQrData", "JMQR." + body + "." + mac("JMSMK-QR-" + u.userId, hexOf(body)));
    }

    // ---- NFC card exchange

    static Map<String, Object> command(int index, String apdu) {
        return m("check", "9000", "command", apdu, "index", index, "result", "");
    }

    static List<Object> commands(String... apdus) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < apdus.length; i++) {
            list.add(command(i, apdus[i]));
        }
        return list;
    }

    Object readInstruction() {
        return m("cardBaseInfo", "", "channelCode", "", "commands", commands(SELECT, READ_ISSUER, GET_BALANCE),
                "nextStep", 1, "tentantCode", "", "tradeId", "");
    }

    /** The card's answer (status word stripped) to the first command equal to apdu, or a refusal. */
    static String answer(JsonArray commands, String apdu) {
        if (commands != null) {
            for (JsonElement e : commands) {
                JsonObject c = e.getAsJsonObject();
                if (apdu.equals(Store.str(c, "command"))) {
                    String r = Store.str(c, "result").toUpperCase();
                    if (!r.endsWith("9000")) {
                        throw fail("卡片操作失败（" + (r.length() >= 4 ? r.substring(r.length() - 4) : "无应答") + "），请重新贴卡");
                    }
                    return r.substring(0, r.length() - 4);
                }
            }
        }
        throw fail("读卡失败，请重新贴卡");
    }

    Object validCard(String physicalNo, JsonArray commands, int step) {
        String phys = Store.require(physicalNo, "未读取到卡号").toUpperCase();
        if (step != 1) {
            throw fail("读卡步骤错误");
        }
        answer(commands, SELECT);
        String issuer = answer(commands, READ_ISSUER);
        String balance = answer(commands, GET_BALANCE);
        if (!issuer.matches("\\d{20}") || !balance.matches("[0-9A-F]{8}")) {
            throw fail("非本系统卡片");
        }
        Card c = cards.get(phys);
        if (c == null) {
            c = new Card(phys, issuer.substring(0, 16), issuer.substring(16));
            cards.put(phys, c);
        } else if (!c.publishNo.equals(issuer.substring(0, 16))) {
            throw fail("卡片信息不符");
        }
        c.balance = Long.parseLong(balance, 16);
        return result(c, c.pending, List.of(), -1);
    }

    Map<String, Object> result(Card c, Trade t, List<Object> commands, int nextStep) {
        Trade p = c.pending;
        Map<String, Object> app = m("appCode", c.appCode, "balance", c.balance, "cardAppId", 1, "enableFlag", "1",
                "amount", p == null ? 0 : p.order.amount, "rechargeAmount", p == null ? 0 : p.order.amount,
                "tradeId", p == null ? null : p.tradeId, "realFlag", true, "times", 0, "activity", List.of(),
                "validDate", "20991231", "newValidDate", "", "patternCode", "", "reviewDate", "", "sellDate", "");
        Map<String, Object> base = m("bindFlag", false, "cardAppInfos", List.of(app), "cardName", "交通卡", "cardStatus", "0",
                "cardType", "01", "enableFlag", "1", "idCard", "", "physicalNo", c.physicalNo, "publishNo", c.publishNo, "sellCost", 0);
        return m("cardBaseInfo", base, "channelCode", "", "commands", commands, "nextStep", nextStep, "tentantCode", "",
                "payOrderNo", t == null ? "" : t.order.payOrderNo);
    }

    Object recharge(Store.User u, String cardNo, String payType, String amountText, String password) {
        Card c = null;
        for (Card x : cards.values()) {
            c = x.publishNo.equals(cardNo) ? x : c;
        }
        if (c == null) {
            throw fail("请先读卡");
        }
        long amount;
        try {
            amount = Long.parseLong(Store.require(amountText, "请选择充值金额"));
        } catch (NumberFormatException e) {
            throw fail("充值金额有误");
        }
        if (amount <= 0) {
            throw fail("充值金额有误");
        }
        if (c.pending != null) {
            throw fail("该卡有未完成的圈存，请先补登");
        }
        if (c.balance + amount > MAX_BALANCE) {
            throw fail("充值后卡内余额不能超过" + yuan(MAX_BALANCE) + "元");
        }
        Order o = new Order(u, c, amount, payType);
        if ("1".equals(payType)) {
            if (!u.walletOpen) {
                throw fail("电子钱包未开通");
            }
            if (u.password == null || !u.password.equals(password)) {
                throw fail("支付密码错误");
            }
            if (u.walletBalance < amount) {
                throw fail("电子钱包余额不足");
            }
            u.walletBalance -= amount;
            o.paid = true;
        } else if (!"2".equals(payType) && !"3".equals(payType)) {
            throw fail("不支持的支付方式");
        }
        orders.put(o.payOrderNo, o);
        String now = LocalDateTime.now().format(TIME);
        String sdkInfo = "3".equals(payType) ? "app_id=" + store.data("alipay.appId").getAsString()
                + "&method=alipay.trade.app.pay&out_trade_no=" + o.payOrderNo + "&total_amount=" + yuan(amount) + "&sign=" + Store.hex(32) : "";
        return m("payOrderNo", o.payOrderNo, "serialNo", Store.hex(8), "sdkInfo", sdkInfo, "goodsName", "交通卡充值",
                "tradeTime", now, "amount", amount, "nonceStr", Store.hex(8), "partnerId", "1900000001",
                "payTypeName", "1".equals(payType) ? "电子钱包" : "2".equals(payType) ? "微信支付" : "支付宝",
                "prepayId", "2".equals(payType) ? "wx" + Store.hex(14) : "", "sign", Store.hex(16),
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "wxPackage", "Sign=WXPay", "appCode", c.appCode);
    }

    Object businessApply(Store.User u, String payOrderNo, String physicalNo, String publishNo, String amount, String tradeId) {
        Order o = payOrderNo == null ? null : orders.get(payOrderNo);
        if (o == null || o.user != u) {
            throw fail("订单不存在");
        }
        if (!o.paid) {
            throw fail("订单未支付");
        }
        if (!o.card.physicalNo.equalsIgnoreCase(physicalNo == null ? "" : physicalNo) || !o.card.publishNo.equals(publishNo)) {
            throw fail("卡片与订单不符");
        }
        if (!String.valueOf(o.amount).equals(amount)) {
            throw fail("充值金额与订单不符");
        }
        Trade t = o.trade;
        if (t == null) {
            if (o.card.pending != null) {
                throw fail("该卡有未完成的圈存，请先补登");
            }
            t = new Trade(o);
            o.trade = t;
            o.card.pending = t;
            trades.put(t.tradeId, t);
        } else if (t.done) {
            throw fail("该订单已圈存完成");
        } else if (tradeId != null && !tradeId.isEmpty() && !tradeId.equals(t.tradeId)) {
            throw fail("交易流水不符");
        }
        return m("cardBaseInfo", "", "channelCode", "", "commands", commands(SELECT, initForLoad(t)), "nextStep", 2,
                "tentantCode", "", "tradeId", t.tradeId);
    }

    static String initForLoad(Trade t) {
        return "805000020B01" + hex8(t.order.amount) + TERMINAL + "10";
    }

    static String hex8(long v) {
        return String.format("%08X", v);
    }

    Object doBusinessApply(Store.User u, String tradeId, JsonArray commands, int step) {
        Trade t = tradeId == null ? null : trades.get(tradeId);
        if (t == null || t.order.user != u) {
            throw fail("交易不存在");
        }
        Card c = t.order.card;
        if (t.done) {
            return result(c, t, List.of(), -1);
        }
        String key = "JMSMK-LOAD-" + c.publishNo;
        String amount = hex8(t.order.amount);
        if (step == 2) {
            answer(commands, SELECT);
            String r = answer(commands, initForLoad(t));
            if (!r.matches("[0-9A-F]{32}")) {
                throw fail("卡片应答有误");
            }
            String oldBalance = r.substring(0, 8);
            String seq = r.substring(8, 12);
            String random = r.substring(16, 24);
            if (!mac(key, oldBalance + amount + "02" + TERMINAL + seq + random).equals(r.substring(24))) {
                throw fail("卡片认证失败");
            }
            long bal = Long.parseLong(oldBalance, 16);
            int sq = Integer.parseInt(seq, 16);
            if (t.initSeq != null && sq == t.initSeq + 1 && bal == t.initBalance + t.order.amount) {
                return complete(t, bal);
            }
            t.initBalance = bal;
            t.initSeq = sq;
            t.stamp = LocalDateTime.now().format(STAMP);
            t.credit = "805200000B" + t.stamp + mac(key, random + seq + amount + "02" + TERMINAL + t.stamp) + "04";
            return result(c, t, commands(t.credit), 3);
        }
        if (step == 3 && t.credit != null) {
            String tac = answer(commands, t.credit);
            long newBalance = t.initBalance + t.order.amount;
            if (!mac(key, hex8(newBalance) + String.format("%04X", t.initSeq) + amount + "02" + TERMINAL + t.stamp).equals(tac)) {
                throw fail("圈存校验失败，请补登");
            }
            return complete(t, newBalance);
        }
        throw fail("圈存步骤错误，请重新贴卡");
    }

    Object complete(Trade t, long newBalance) {
        Card c = t.order.card;
        t.done = true;
        t.credit = null;
        c.balance = newBalance;
        c.pending = null;
        return result(c, t, List.of(), -1);
    }

    // ---- crypto helpers

    static String hexOf(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** First 4 bytes of HmacSHA256(UTF-8 key, hex-decoded data), uppercase hex. */
    static String mac(String key, String hexData) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] data = new byte[hexData.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hexData.substring(2 * i, 2 * i + 2), 16);
            }
            byte[] out = mac.doFinal(data);
            return String.format("%02X%02X%02X%02X", out[0], out[1], out[2], out[3]);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
