/*
 * Serves two HTTP paths from one JDK HttpServer: /metadata returns the descriptor built from the
 * base URL and the certificate, and /sso runs sign-in in two rounds. In the first round the
 * SAMLRequest is decoded and parsed, and a form is returned that posts it back to /sso with the
 * deflated flag and the RelayState. In the second round the entered user and comma-separated roles
 * become an assertion signed with the key, inside a page that posts itself to the request's
 * assertion consumer service. start must run before stop, since stop uses the server that start
 * creates.
 */
package idp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in for the SAML 2.0 identity provider that the SAML sign-in of the application trusts (in
 * production a directory service such as Azure AD): a small HTTP server that publishes its
 * metadata and answers an authentication request with a signed assertion.
 * <ul>
 * <li>GET /metadata: the identity provider's metadata (entity id, signing certificate, single
 * sign-on service for the redirect and POST bindings), for
 * spring.security.saml2.relyingparty.registration.&lt;id&gt;.assertingparty.metadata-uri;</li>
 * <li>GET or POST /sso with a SAMLRequest (and RelayState): a form asking who signs in and with
 * which roles; it stands in for the provider's own sign-in, so whoever is entered is asserted;</li>
 * <li>POST /sso with user: the signed SAML response, posted by the browser to the assertion
 * consumer service of the request. The assertion names the user (NameID) and the roles (attribute
 * amm_user_role, as the application's SAML settings read them) and is signed with the provider's
 * key (RSA-SHA256, exclusive canonicalisation).</li>
 * </ul>
 * Run: {@code java -cp <classes and libraries> idp.SamlIdentityProvider <port> <key.pem>
 * <certificate.pem>}; the key (PKCS#8) and certificate shipped beside this file serve.
 */
public class SamlIdentityProvider {

	static final String PROTOCOL = "urn:oasis:names:tc:SAML:2.0:protocol";
	static final String ASSERTION = "urn:oasis:names:tc:SAML:2.0:assertion";
	static final String METADATA = "urn:oasis:names:tc:SAML:2.0:metadata";
	static final String DSIG = "http://www.w3.org/2000/09/xmldsig#";
	static final String ROLE_ATTRIBUTE = "amm_user_role";

	private final String baseUrl;
	private final PrivateKey key;
	private final X509Certificate certificate;
	private HttpServer server;

	public SamlIdentityProvider(String baseUrl, PrivateKey key, X509Certificate certificate) {
		this.baseUrl = baseUrl;
		this.key = key;
		this.certificate = certificate;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		SamlIdentityProvider provider = new SamlIdentityProvider("http://localhost:" + port,
				readKey(Path.of(args[1])), readCertificate(Path.of(args[2])));
		provider.start(port);
		System.out.println("SAML identity provider stand-in: " + provider.entityId() + " (metadata at /metadata)");
	}

	public String entityId() {
		return baseUrl + "/metadata";
	}

	public void start(int port) throws IOException {
		// Plain HTTP on the loopback interface only, unlike a production identity provider, whose
		// metadata and sign-on endpoints are served over HTTPS.
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/metadata", exchange -> answer(exchange, 200, "application/samlmetadata+xml", metadata()));
		server.createContext("/sso", this::singleSignOn);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The metadata of the provider: entity id, signing certificate, single sign-on service. */
	public String metadata() {
		try {
			return "<md:EntityDescriptor xmlns:md=\"" + METADATA + "\" entityID=\"" + entityId() + "\">"
					+ "<md:IDPSSODescriptor protocolSupportEnumeration=\"" + PROTOCOL + "\">"
					+ "<md:KeyDescriptor use=\"signing\"><ds:KeyInfo xmlns:ds=\"" + DSIG + "\"><ds:X509Data><ds:X509Certificate>"
					+ Base64.getEncoder().encodeToString(certificate.getEncoded())
					+ "</ds:X509Certificate></ds:X509Data></ds:KeyInfo></md:KeyDescriptor>"
					+ "<md:NameIDFormat>urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified</md:NameIDFormat>"
					+ "<md:SingleSignOnService Binding=\"urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect\" Location=\"" + baseUrl + "/sso\"/>"
					+ "<md:SingleSignOnService Binding=\"urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST\" Location=\"" + baseUrl + "/sso\"/>"
					+ "</md:IDPSSODescriptor></md:EntityDescriptor>";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void singleSignOn(HttpExchange exchange) throws IOException {
		Map<String, String> parameters = parameters(exchange);
		String samlRequest = parameters.get("SAMLRequest");
		if (samlRequest == null) {
			answer(exchange, 400, "text/plain", "No SAMLRequest");
			return;
		}
		// the redirect binding deflates the request, the POST binding does not
		boolean deflated = "GET".equals(exchange.getRequestMethod()) || "true".equals(parameters.get("deflated"));
		String relayState = parameters.getOrDefault("RelayState", "");
		try {
			Element request = parse(decodeRequest(samlRequest, deflated)).getDocumentElement();
			String user = parameters.get("user");
			if (user == null || user.isBlank()) {
				answer(exchange, 200, "text/html", signInForm(samlRequest, deflated, relayState));
				return;
			}
			String roles = parameters.getOrDefault("roles", "");
			// The assertion consumer service address and the audience are taken from the request
			// as sent, and no signature on the request is checked. A real identity provider such
			// as Azure AD answers only at reply addresses registered for the service provider.
			String acs = request.getAttribute("AssertionConsumerServiceURL");
			String response = signedResponse(request.getAttribute("ID"), issuer(request), acs, user.trim(),
					roles.isBlank() ? Collections.emptyList() : List.of(roles.trim().split("\\s*,\\s*")));
			answer(exchange, 200, "text/html", "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\""
					+ escape(acs) + "\"><input type=\"hidden\" name=\"SAMLResponse\" value=\""
					+ Base64.getEncoder().encodeToString(response.getBytes(StandardCharsets.UTF_8))
					+ "\"><input type=\"hidden\" name=\"RelayState\" value=\"" + escape(relayState)
					+ "\"><noscript><button type=\"submit\">Continue</button></noscript></form></body></html>");
		} catch (Exception e) {
			answer(exchange, 400, "text/plain", "Invalid SAMLRequest: " + e.getMessage());
		}
	}

	private static String signInForm(String samlRequest, boolean deflated, String relayState) {
		return "<html><body><h1>Sign in (identity provider stand-in)</h1><form method=\"post\" action=\"sso\">"
				+ "<p><label>User <input name=\"user\"></label></p><p><label>Roles (comma separated) <input name=\"roles\"></label></p>"
				+ "<input type=\"hidden\" name=\"SAMLRequest\" value=\"" + escape(samlRequest) + "\">"
				+ "<input type=\"hidden\" name=\"deflated\" value=\"" + deflated + "\">"
				+ "<input type=\"hidden\" name=\"RelayState\" value=\"" + escape(relayState) + "\">"
				+ "<button type=\"submit\">Sign in</button></form></body></html>";
	}

	/**
	 * The SAML response to the request (its id, the service provider's entity id and assertion
	 * consumer service) with an assertion for the user and roles, signed by the provider.
	 */
	public String signedResponse(String requestId, String audience, String acs, String user, List<String> roles) throws Exception {
		Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
		String until = now.plus(5, ChronoUnit.MINUTES).toString();
		Document document = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder().newDocument();
		Element response = element(document, PROTOCOL, "samlp:Response");
		document.appendChild(response);
		response.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:samlp", PROTOCOL);
		response.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:saml", ASSERTION);
		response.setAttribute("ID", "_" + UUID.randomUUID());
		response.setAttribute("Version", "2.0");
		response.setAttribute("IssueInstant", now.toString());
		response.setAttribute("Destination", acs);
		response.setAttribute("InResponseTo", requestId);
		response.appendChild(element(document, ASSERTION, "saml:Issuer")).setTextContent(entityId());
		Element status = (Element) response.appendChild(element(document, PROTOCOL, "samlp:Status"));
		((Element) status.appendChild(element(document, PROTOCOL, "samlp:StatusCode"))).setAttribute("Value",
				"urn:oasis:names:tc:SAML:2.0:status:Success");

		Element assertion = (Element) response.appendChild(element(document, ASSERTION, "saml:Assertion"));
		String assertionId = "_" + UUID.randomUUID();
		assertion.setAttribute("ID", assertionId);
		assertion.setIdAttribute("ID", true);
		assertion.setAttribute("Version", "2.0");
		assertion.setAttribute("IssueInstant", now.toString());
		Element issuer = (Element) assertion.appendChild(element(document, ASSERTION, "saml:Issuer"));
		issuer.setTextContent(entityId());
		Element subject = (Element) assertion.appendChild(element(document, ASSERTION, "saml:Subject"));
		Element nameId = (Element) subject.appendChild(element(document, ASSERTION, "saml:NameID"));
		nameId.setAttribute("Format", "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified");
		nameId.setTextContent(user);
		Element confirmation = (Element) subject.appendChild(element(document, ASSERTION, "saml:SubjectConfirmation"));
		confirmation.setAttribute("Method", "urn:oasis:names:tc:SAML:2.0:cm:bearer");
		Element confirmationData = (Element) confirmation.appendChild(element(document, ASSERTION, "saml:SubjectConfirmationData"));
		confirmationData.setAttribute("InResponseTo", requestId);
		confirmationData.setAttribute("NotOnOrAfter", until);
		confirmationData.setAttribute("Recipient", acs);
		Element conditions = (Element) assertion.appendChild(element(document, ASSERTION, "saml:Conditions"));
		conditions.setAttribute("NotBefore", now.minus(1, ChronoUnit.MINUTES).toString());
		conditions.setAttribute("NotOnOrAfter", until);
		conditions.appendChild(element(document, ASSERTION, "saml:AudienceRestriction"))
				.appendChild(element(document, ASSERTION, "saml:Audience")).setTextContent(audience);
		Element authn = (Element) assertion.appendChild(element(document, ASSERTION, "saml:AuthnStatement"));
		authn.setAttribute("AuthnInstant", now.toString());
		authn.setAttribute("SessionIndex", "_" + UUID.randomUUID());
		authn.appendChild(element(document, ASSERTION, "saml:AuthnContext"))
				.appendChild(element(document, ASSERTION, "saml:AuthnContextClassRef"))
				.setTextContent("urn:oasis:names:tc:SAML:2.0:ac:classes:PasswordProtectedTransport");
		if (!roles.isEmpty()) {
			Element attribute = (Element) assertion.appendChild(element(document, ASSERTION, "saml:AttributeStatement"))
					.appendChild(element(document, ASSERTION, "saml:Attribute"));
			attribute.setAttribute("Name", ROLE_ATTRIBUTE);
			for (String role : roles) {
				attribute.appendChild(element(document, ASSERTION, "saml:AttributeValue")).setTextContent(role);
			}
		}
		sign(assertion, assertionId, subject);
		StringWriter out = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
		return out.toString();
	}

	/** An enveloped signature of the assertion, placed after its Issuer as the schema orders it. */
	private void sign(Element assertion, String id, Element before) throws Exception {
		XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
		Reference reference = factory.newReference("#" + id, factory.newDigestMethod(DigestMethod.SHA256, null),
				List.of(factory.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
						factory.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null)),
				null, null);
		SignedInfo signedInfo = factory.newSignedInfo(
				factory.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
				factory.newSignatureMethod(SignatureMethod.RSA_SHA256, null), List.of(reference));
		KeyInfoFactory keyInfoFactory = factory.getKeyInfoFactory();
		DOMSignContext context = new DOMSignContext(key, assertion, before);
		context.setDefaultNamespacePrefix("ds");
		factory.newXMLSignature(signedInfo,
				keyInfoFactory.newKeyInfo(List.of(keyInfoFactory.newX509Data(List.of(certificate))))).sign(context);
	}

	private static Element element(Document document, String namespace, String name) {
		return document.createElementNS(namespace, name);
	}

	private static String issuer(Element request) {
		return request.getElementsByTagNameNS(ASSERTION, "Issuer").item(0).getTextContent().trim();
	}

	static String decodeRequest(String samlRequest, boolean deflated) throws IOException {
		byte[] bytes = Base64.getMimeDecoder().decode(samlRequest);
		if (!deflated) {
			return new String(bytes, StandardCharsets.UTF_8);
		}
		try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(bytes), new Inflater(true))) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultNSInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static Map<String, String> parameters(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(body);
		Map<String, String> parameters = new HashMap<>();
		for (String source : new String[] { query, body.toString(StandardCharsets.UTF_8) }) {
			if (source == null || source.isEmpty()) {
				continue;
			}
			for (String pair : source.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					parameters.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return parameters;
	}

	private static void answer(HttpExchange exchange, int status, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static PrivateKey readKey(Path pem) throws Exception {
		String base64 = Files.readString(pem).replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
	}

	public static X509Certificate readCertificate(Path pem) throws Exception {
		try (InputStream in = Files.newInputStream(pem)) {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
	}
}
