/*
 * Compares the SHA-1 fingerprint of this app's first signing certificate with an expected value.
 * The constructor computes the fingerprint once through getSignature, which parses the first
 * signature as an X.509 certificate, digests its encoding and formats the digest as
 * colon-separated uppercase hex. isSignatureValid then compares the trimmed cached and expected
 * strings, and a null expected value always reports invalid.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureVerifier {

	private Context context;
	private String expectedSignature = null;
	/**
	 * Set once in the constructor, so the comparison uses the fingerprint read at construction
	 * time.
	 */
	private String cachedSignature = null;

	/**
	 * @param expectedSignature
	 *            预期的签名值（SHA1 指纹，冒号分隔的大写十六进制）
	 */
	public SignatureVerifier(Context context, String expectedSignature) {
		this.context = context;
		this.expectedSignature = expectedSignature;
		this.cachedSignature = getSignature();
	}

	/**
	 * Integer.toHexString sign-extends negative bytes, so (byte)0xAB gives "ffffffab". Keeping the
	 * last two characters and padding single digits yields "AB", and bytes are joined by ':' with
	 * no trailing colon, as in "0A:FF".
	 */
	private String toHex(byte[] value) {
		StringBuilder sb = new StringBuilder(value.length * 2);

		for (int i = 0; i < value.length; i++) {
			String s = Integer.toHexString(value[i]);
			int len = s.length();
			if (len == 1) {
				s = "0" + s;
			}
			if (len > 2) {
				s = s.substring(len - 2, len);
			}
			sb.append(s.toUpperCase());
			if (i < value.length - 1) {
				sb.append(':');
			}
		}

		return sb.toString();
	}

	/*
	 * 验证签名是否合法
	 */
	public boolean isSignatureValid() {
		// Trimming makes surrounding spaces irrelevant, but equals is case-sensitive, so the
		// expected value must use uppercase hex.
		if (expectedSignature != null) {
			cachedSignature = cachedSignature.trim();
			expectedSignature = expectedSignature.trim();

			if (cachedSignature.equals(expectedSignature)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 用来获取应用程序的签名值
	 */
	public String getSignature() {
		// 获取包管理器
		PackageManager pm = context.getPackageManager();

		// 获取当前包名
		String packageName = context.getPackageName();

		// 返回包括在包中的签名信息
		int flags = PackageManager.GET_SIGNATURES;

		PackageInfo packageInfo = null;

		try {
			// 获得包的所有内容信息类
			packageInfo = pm.getPackageInfo(packageName, flags);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 签名信息
		Signature[] signatures = packageInfo.signatures;
		byte[] cert = signatures[0].toByteArray();

		// 将签名转换为字节数组流
		InputStream input = new ByteArrayInputStream(cert);
		// 证书工厂
		CertificateFactory cf = null;

		try {
			cf = CertificateFactory.getInstance("X509");
		} catch ( Exception e) {
			e.printStackTrace();
		}
		// X509 证书，X.509 是一种非常通用的证书格式
		X509Certificate c = null;

		try {
			c = (X509Certificate) cf.generateCertificate(input);
		} catch ( Exception e) {
			e.printStackTrace();
		}
		String hexString = null;
		try {
			// SHA1 摘要
			MessageDigest md = MessageDigest.getInstance("SHA1");

			// The digest covers the whole DER-encoded certificate, not only its key.
			byte[] publicKey = md.digest(c.getEncoded());

			// 字节到十六进制的格式转换
			hexString = toHex(publicKey);

		} catch ( NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch ( CertificateEncodingException e) {
			e.printStackTrace();
		}

		return hexString;
	}

}
