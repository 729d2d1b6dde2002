// Stand-in for the face-recognition websocket server: signIn, face registration per member and recognition by plain image comparison.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import javax.imageio.ImageIO;

public class FaceServer extends WebSocketServer {

    private static final int SIDE = 16;
    private static final double MAX_DIFF = 20;
    private final Map<String, List<int[]>> faces = new LinkedHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private FaceServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    public static FaceServer start(int port) throws InterruptedException {
        FaceServer s = new FaceServer(port);
        s.start();
        s.started.await();
        return s;
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort();
    }

    public static void main(String[] args) throws InterruptedException {
        FaceServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("Face server at " + s.url());
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[face-server] " + ex);
        if (conn == null) {
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JSONObject req = JSON.parseObject(message);
        String type = req.getString("type");
        JSONObject resp = new JSONObject(true).fluentPut("type", type).fluentPut("errNo", 1);
        if ("signIn".equals(type)) {
            resp.put("errText", "");
        } else if ("faceUpload".equals(type)) {
            int[] img = gray(req.getString("image"));
            String faceId = req.getString("faceId");
            if (img == null) {
                fail(resp, "图片无法识别");
            } else if (!"-1".equals(faceId)) {
                synchronized (faces) {
                    faces.computeIfAbsent(faceId, k -> new ArrayList<>()).add(img);
                }
                resp.fluentPut("faceId", faceId).fluentPut("faceName", req.getString("faceName"));
            } else {
                String best = null;
                double bestDiff = MAX_DIFF;
                synchronized (faces) {
                    for (Map.Entry<String, List<int[]>> e : faces.entrySet()) {
                        for (int[] kept : e.getValue()) {
                            double d = diff(img, kept);
                            if (d < bestDiff) {
                                bestDiff = d;
                                best = e.getKey();
                            }
                        }
                    }
                }
                if (best == null) {
                    fail(resp, "未识别到已注册的人脸");
                } else {
                    resp.put("faceId", best);
                }
            }
        } else {
            fail(resp, "未知的请求类型");
        }
        System.out.println("[face-server] " + type + " faceId=" + req.getString("faceId") + " -> " + resp.getString("faceId") + " " + resp.getString("errText"));
        conn.send(resp.toJSONString());
    }

    private static void fail(JSONObject resp, String text) {
        resp.put("errNo", 0);
        resp.put("errText", text);
    }

    private static int[] gray(String base64) {
        try {
            String b = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(b)));
            if (src == null) {
                return null;
            }
            BufferedImage small = new BufferedImage(SIDE, SIDE, BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = small.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(src, 0, 0, SIDE, SIDE, null);
            g.dispose();
            int[] px = new int[SIDE * SIDE];
            small.getRaster().getPixels(0, 0, SIDE, SIDE, px);
            return px;
        } catch (RuntimeException | java.io.IOException e) {
            return null;
        }
    }

    private static double diff(int[] a, int[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return sum / a.length;
    }
}
