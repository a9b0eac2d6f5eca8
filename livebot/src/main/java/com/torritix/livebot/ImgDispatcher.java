/*
 * Renders a JPEG on every request. It loads a template image from the web app's weixin/temp
 * folder, draws gray caption text and two red figures taken from request parameters onto it, and
 * streams the result back with no-cache headers. The date, p1 and p2 parameters each fall back to
 * a fixed default when absent. One Graphics2D does all the drawing and is disposed before the
 * headers are set and the image is encoded.
 */
package com.torritix.livebot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImgDispatcher extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Every HTTP method is handled here through service. A p1 that is not a number makes
	 * Float.parseFloat throw NumberFormatException before any file is opened.
	 */
	public void service(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		String date = request.getParameter("date");
		if (date == null)
			date = "20130101";
		
		String p1 = request.getParameter("p1");
		if (p1 == null)
			p1 = ".2213";
		// Parsing to float and printing back normalizes the text: the default ".2213" becomes
		// 0.2213 and is shown as "0.2213", so a leading zero appears.
		float p = Float.parseFloat(p1);
		p1 = Float.toString(p);
		
		String p2 = request.getParameter("p2");
		if (p2 == null)
			p2 = "3.498";
		// The percent sign is appended only when missing, so both p2=3.498 and p2=3.498% render as
		// "3.498%".
		if (!p2.endsWith("%")) {
			p2 = p2 + "%";
		}
		request.getParameter("p3");
		String sep = System.getProperty("file.separator");
		// The template path is built from the deployed web root. If the file is absent,
		// FileInputStream throws and the request ends with an IOException.
		String path = request.getSession().getServletContext().getRealPath("/")
				+ sep + "weixin" + sep + "temp" + sep + "1.jpg";
		InputStream input = new FileInputStream(path);
		BufferedImage image;
		// Closing in finally releases the file handle even when decoding throws.
		try {
			image = ImageIO.read(input);
		} finally {
			input.close();
		}
		Graphics2D g2d = image.createGraphics();

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
				RenderingHints.VALUE_STROKE_PURE);
		g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
				RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

		g2d.setStroke(new BasicStroke(1.0f));
		FontRenderContext frc;
		Font f;
		TextLayout tl;
		Shape outline;

		f = new Font("Microsoft Yahei", Font.PLAIN, 12);
		// Each text below becomes a TextLayout outline, shifted to an (x, baseline y) position and
		// filled, so the current color applies. All of them share this Graphics2D's render
		// context.
		frc = g2d.getFontRenderContext();
		g2d.setColor(Color.GRAY);

		tl = new TextLayout("市场有风险，投资需谨慎 ", f, frc);
		outline = tl.getOutline(AffineTransform.getTranslateInstance(180, 15));
		g2d.fill(outline);

		tl = new TextLayout("示例基金，不负重托", f, frc);
		outline = tl.getOutline(AffineTransform.getTranslateInstance(40, 145));
		g2d.fill(outline);
		f = new Font("Verdana", Font.PLAIN, 10);
		tl = new TextLayout("Created by FUNDSITE.EXAMPLE", f, frc);
		outline = tl.getOutline(AffineTransform.getTranslateInstance(40, 170));
		g2d.fill(outline);

		f = new Font("Microsoft Yahei", Font.PLAIN, 16);
		tl = new TextLayout("公布时间： " + date, f, frc);
		outline = tl.getOutline(AffineTransform.getTranslateInstance(40, 50));
		g2d.fill(outline);
		tl = new TextLayout("万份收益 ", f, frc);
		outline = tl.getOutline(AffineTransform.getTranslateInstance(40, 78));
		g2d.fill(outline);
		tl = new TextLayout("七日年化收益率 ", f, frc);
		outline = tl.getOutline(AffineTransform.getTranslateInstance(140, 78));
		g2d.fill(outline);

		// The two figures switch to red bold: p1 sits under the first label at x=40 and p2 under
		// the second at x=140.
		g2d.setColor(Color.RED);
		f = new Font("Arial", Font.BOLD, 24);
		tl = new TextLayout(p1, f, frc);
		outline = tl.getOutline(AffineTransform.getTranslateInstance(40, 105));
		g2d.fill(outline);

		f = new Font("Verdana", Font.BOLD, 34);
		tl = new TextLayout(p2, f, frc);
		outline = tl.getOutline(AffineTransform.getTranslateInstance(140, 112));
		g2d.fill(outline);

		// Dispose frees only the drawing context; the BufferedImage keeps the drawn pixels for the
		// encoding below.
		g2d.dispose();

		// 不要生成缓存
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		// An Expires date of 0 is the epoch, so caches that ignore Cache-Control still treat the
		// image as already stale.
		response.setDateHeader("Expires", 0);
		response.setContentType("image/jpeg");

		ServletOutputStream sos;
		sos = response.getOutputStream();
		// Encoding errors are printed, not propagated, and the stream is closed either way; the
		// headers set above stay as sent.
		try {
			ImageIO.write(image, "jpg", sos);
			sos.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			sos.close();
		}
	}

}
