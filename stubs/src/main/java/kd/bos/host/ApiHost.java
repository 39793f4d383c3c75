package kd.bos.host;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.sun.net.httpserver.HttpServer;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiRequestBody;

/**
 * Stand-in for the platform's OpenAPI gateway: serves the classes listed in apihost.classes over HTTP on
 * 127.0.0.1. POST /kapi/v2/{controller}{mapping}{post mapping} with a JSON body, POST /kapi/app/{plug-in}
 * and POST /kapi/service/{class}/{method}; the header userId sets the current user.
 * Usage: [--sql FILE]... [--port N]
 */
public class ApiHost {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    public static void main(String[] args) throws Exception {
        int port = 8080;
        for (int i = 0; i < args.length; i++) {
            if ("--sql".equals(args[i])) {
                DB.executeScript(Files.readString(Path.of(args[++i])));
            } else if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[++i]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/kapi/", exchange -> {
            int status = 200;
            String answer;
            try (InputStream in = exchange.getRequestBody()) {
                answer = handle(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("userId"),
                        new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                status = e instanceof IllegalArgumentException ? 404 : 500;
                answer = MAPPER.writeValueAsString(Map.of("message", String.valueOf(e)));
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("ApiHost listening on http://127.0.0.1:" + port);
    }

    /**
     * Answers one request as JSON; an unknown path throws IllegalArgumentException.
     */
    public static String handle(String path, String userId, String body) throws Exception {
        RequestContext.get().setCurrUserId(userId == null ? 0L : Long.parseLong(userId));
        JsonNode json = body == null || body.isBlank() ? MAPPER.createObjectNode() : MAPPER.readTree(body);
        String classes;
        try (InputStream in = ApiHost.class.getResourceAsStream("/apihost.classes")) {
            classes = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String className : classes.split("\n")) {
            if (className.isBlank() || className.startsWith("#")) {
                continue;
            }
            Class<?> type = Class.forName(className.trim());
            ApiController controller = type.getAnnotation(ApiController.class);
            if (controller != null) {
                String base = "/kapi/v2/" + controller.value() + type.getAnnotation(ApiMapping.class).value();
                for (Method method : type.getMethods()) {
                    ApiPostMapping mapping = method.getAnnotation(ApiPostMapping.class);
                    if (mapping != null && path.equals(base + mapping.value())) {
                        Parameter[] parameters = method.getParameters();
                        Object[] args = new Object[parameters.length];
                        for (int i = 0; i < args.length; i++) {
                            JsonNode node = parameters[i].isAnnotationPresent(ApiRequestBody.class) ? json : json.get(parameters[i].getName());
                            args[i] = node == null || node.isNull()
                                    ? (parameters[i].getType().isPrimitive() ? Array.get(Array.newInstance(parameters[i].getType(), 1), 0) : null)
                                    : MAPPER.convertValue(node, MAPPER.constructType(parameters[i].getParameterizedType()));
                        }
                        return MAPPER.writeValueAsString(method.invoke(type.getDeclaredConstructor().newInstance(), args));
                    }
                }
            } else if (path.equals("/kapi/app/" + type.getSimpleName())) {
                IBillWebApiPlugin plugin = (IBillWebApiPlugin) type.getDeclaredConstructor().newInstance();
                return MAPPER.writeValueAsString(plugin.doCustomService(MAPPER.convertValue(json, Map.class)));
            } else if (path.startsWith("/kapi/service/" + type.getSimpleName() + "/")) {
                Method method = type.getMethod(path.substring(path.lastIndexOf('/') + 1));
                Map<String, Object> answer = new LinkedHashMap<>();
                try {
                    Object data = method.invoke(type.getDeclaredConstructor().newInstance());
                    answer.put("success", true);
                    answer.put("data", data);
                } catch (InvocationTargetException e) {
                    answer.put("success", false);
                    answer.put("message", e.getCause().getMessage());
                }
                return MAPPER.writeValueAsString(answer);
            }
        }
        throw new IllegalArgumentException("no API at " + path);
    }
}
