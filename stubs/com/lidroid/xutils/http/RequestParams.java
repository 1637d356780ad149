// Stand-in for xUtils 2's RequestParams: the form fields and files of one request.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Text fields go urlencoded (UTF-8); once a file or stream is added the whole body goes as
 * multipart/form-data, text fields first, in the order they were added.
 */
public class RequestParams {
	private List<NameValuePair> bodyParams;
	private final List<FilePart> fileParams = new ArrayList<FilePart>();
	private final String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");

	public void addBodyParameter(String name, String value) {
		addBodyParameter(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(NameValuePair nameValuePair) {
		if (bodyParams == null) {
			bodyParams = new ArrayList<NameValuePair>();
		}
		bodyParams.add(nameValuePair);
	}

	public void addBodyParameter(String name, File file) {
		fileParams.add(new FilePart(name, file, null, file.getName()));
	}

	public void addBodyParameter(String name, InputStream stream, long length) {
		addBodyParameter(name, stream, length, name);
	}

	/** The stream is read to its end when the body is sent; length is not needed for that. */
	public void addBodyParameter(String name, InputStream stream, long length, String fileName) {
		fileParams.add(new FilePart(name, null, stream, fileName));
	}

	/** The text fields, or null when none was added. */
	public List<NameValuePair> getBody() {
		return bodyParams;
	}

	/** The text fields as name=value&..., urlencoded in UTF-8 ("" when there are none). */
	public String getQueryString() {
		StringBuilder sb = new StringBuilder();
		if (bodyParams != null) {
			for (NameValuePair pair : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
			}
		}
		return sb.toString();
	}

	public String getContentType() {
		return fileParams.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
				: "multipart/form-data; boundary=" + boundary;
	}

	/** Writes the POST body in the form getContentType names. */
	public void writeTo(OutputStream out) throws IOException {
		if (fileParams.isEmpty()) {
			out.write(getQueryString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (bodyParams != null) {
			for (NameValuePair pair : bodyParams) {
				writeUtf8(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
						+ (pair.getValue() == null ? "" : pair.getValue()) + "\r\n");
			}
		}
		for (FilePart part : fileParams) {
			String type = URLConnection.guessContentTypeFromName(part.fileName);
			writeUtf8(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.name
					+ "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: "
					+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
			InputStream in = part.file != null ? new FileInputStream(part.file) : part.stream;
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			writeUtf8(out, "\r\n");
		}
		writeUtf8(out, "--" + boundary + "--\r\n");
	}

	private static void writeUtf8(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.UTF_8));
	}

	private static String encode(String s) {
		try {
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final class FilePart {
		final String name;
		final File file;
		final InputStream stream;
		final String fileName;

		FilePart(String name, File file, InputStream stream, String fileName) {
			this.name = name;
			this.file = file;
			this.stream = stream;
			this.fileName = fileName;
		}
	}
}
