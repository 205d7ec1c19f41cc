/*
 * Part of the backend stand-in (see BackendStub): e-consent forms, from the seed's "consentForms".
 * A user's forms with their status (consent), the signing page of a pending form (consent/{id}:
 * its URL on this stand-in and the return URL the page goes to once signed), the page itself
 * (/econsent/{user}/{form}: the form's text and a Sign button whose script posts consent/{id}/sign,
 * kept: the form turns SIGNED, and then opens the return URL) and the return page.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Consent {

    static final String RETURN_PATH = "econsent/return";

    private Consent() {
    }

    static void register(BackendStub stub) {
        for (JsonElement element : stub.seed.getAsJsonArray("consentForms")) {
            JsonObject form = element.getAsJsonObject();
            stub.file("/" + pagePath(form), "text/html; charset=utf-8", page(form).getBytes(StandardCharsets.UTF_8));
        }
        stub.file("/" + RETURN_PATH, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><body><p>Thank you. The form is signed.</p></body></html>".getBytes(StandardCharsets.UTF_8));
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/consent", request -> {
            if (stub.clientUser(request.group(1), request.group(2)) == null) {
                return BackendStub.failure(404, "No such user");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement element : stub.seed.getAsJsonArray("consentForms")) {
                JsonObject form = element.getAsJsonObject();
                if (form.get("userID").getAsInt() == request.group(2)) {
                    JsonObject row = form.deepCopy();
                    row.remove("document");
                    row.add("econsentDocumentName", form.get("consentFormName"));
                    rows.add(row);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("allEconsents", rows);
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/consent/(\\d+)", request -> {
            JsonObject form = pendingForm(stub, request);
            if (form == null) {
                return BackendStub.failure(404, "No such pending consent form");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("url", stub.baseUrl() + pagePath(form));
            payload.addProperty("returnUrl", stub.baseUrl() + RETURN_PATH);
            return BackendStub.success(payload);
        });
        stub.route("/api/v1/clients/(\\d+)/users/(\\d+)/consent/(\\d+)/sign", request -> {
            if (!"POST".equals(request.method)) {
                return BackendStub.failure(405, "Sign with POST");
            }
            JsonObject form = pendingForm(stub, request);
            if (form == null) {
                return BackendStub.failure(404, "No such pending consent form");
            }
            JsonObject body = request.body.isEmpty() ? new JsonObject() : request.json();
            if (!body.has("signedBy") || body.get("signedBy").getAsString().trim().isEmpty()) {
                return BackendStub.failure(400, "Type your name to sign");
            }
            form.addProperty("status", "SIGNED");
            form.addProperty("statusUpdateDate", String.valueOf(System.currentTimeMillis()));
            form.addProperty("signedBy", body.get("signedBy").getAsString().trim());
            JsonObject payload = new JsonObject();
            payload.add("econsentTemplateID", form.get("econsentTemplateID"));
            payload.addProperty("status", "SIGNED");
            payload.addProperty("returnUrl", stub.baseUrl() + RETURN_PATH + "?econsentid=" + form.get("econsentTemplateID").getAsInt());
            return BackendStub.success(payload);
        });
    }

    /** The user's (group 2) form (group 3) while it waits to be signed, or null. */
    private static JsonObject pendingForm(BackendStub stub, BackendStub.Request request) {
        if (stub.clientUser(request.group(1), request.group(2)) == null) {
            return null;
        }
        for (JsonElement element : stub.seed.getAsJsonArray("consentForms")) {
            JsonObject form = element.getAsJsonObject();
            if (form.get("userID").getAsInt() == request.group(2) && form.get("econsentTemplateID").getAsInt() == request.group(3)
                    && "PENDING".equals(form.get("status").getAsString())) {
                return form;
            }
        }
        return null;
    }

    private static String pagePath(JsonObject form) {
        return "econsent/" + form.get("userID").getAsInt() + "/" + form.get("econsentTemplateID").getAsInt();
    }

    /** The signing page: the form's text, a name field and a Sign button. */
    private static String page(JsonObject form) {
        String sign = "/api/v1/clients/" + form.get("clientID").getAsInt() + "/users/" + form.get("userID").getAsInt()
                + "/consent/" + form.get("econsentTemplateID").getAsInt() + "/sign";
        return "<!DOCTYPE html>\n<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(form.get("consentFormName").getAsString()) + "</title></head>\n<body>\n"
                + "<h2>" + escape(form.get("consentFormName").getAsString()) + "</h2>\n"
                + "<p>" + escape(form.get("document").getAsString()) + "</p>\n"
                + "<form id=\"sign\" method=\"post\" action=\"" + sign + "\">\n"
                + "<label>Type your full name to sign <input name=\"signedBy\" required></label>\n"
                + "<button type=\"submit\">Sign</button>\n</form>\n"
                + "<p id=\"error\"></p>\n"
                + "<script>\n"
                + "document.getElementById('sign').onsubmit = function (e) {\n"
                + "  e.preventDefault();\n"
                + "  fetch(this.action, {method: 'POST', headers: {'Content-Type': 'application/json'},\n"
                + "      body: JSON.stringify({signedBy: this.signedBy.value})})\n"
                + "    .then(function (r) { return r.json(); })\n"
                + "    .then(function (a) {\n"
                + "      if (a.status === 'SUCCESS') { location.href = a.payload.returnUrl; }\n"
                + "      else { document.getElementById('error').textContent = a.exception.message; }\n"
                + "    });\n"
                + "};\n"
                + "</script>\n</body></html>\n";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
