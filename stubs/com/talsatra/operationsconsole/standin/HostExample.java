// Host example, standing in for the host platform's part: it loads the plug-in's Spring
// configuration and evaluates one function or reaction by name, on arguments given as JSON values.
package com.talsatra.operationsconsole.standin;

import com.appiancorp.core.data.ImmutableDictionary;
import com.appiancorp.core.data.Record;
import com.appiancorp.core.data.Variant;
import com.appiancorp.core.expr.Domain;
import com.appiancorp.core.expr.EvalPath;
import com.appiancorp.core.expr.Id;
import com.appiancorp.core.expr.TalsatraScriptContext;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.fn.Function;
import com.appiancorp.core.expr.fn.FunctionSupplier;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.expr.reaction.ReactionFunction;
import com.appiancorp.features.FeatureToggleClient;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.talsatra.operationsconsole.OperationsConsoleSpringConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public final class HostExample {
  private HostExample() {
  }

  public static void main(String[] args) {
    if (args.length == 0) {
      System.err.println("usage: run <function or reaction name> [JSON argument ...]");
      System.exit(2);
    }
    try (AnnotationConfigApplicationContext context = start()) {
      Value[] values = Arrays.stream(args).skip(1).map(HostExample::toValue).toArray(Value[]::new);
      System.out.println(print(run(context, args[0], values)));
    } catch (Exception e) {
      Throwable cause = e;
      while (cause.getCause() != null) {
        cause = cause.getCause();
      }
      System.err.println("Failed: " + cause.getClass().getSimpleName() + ": " + cause.getMessage());
      System.exit(1);
    }
  }

  /** The plug-in's configuration plus the host's feature toggle client. */
  public static AnnotationConfigApplicationContext start() {
    return new AnnotationConfigApplicationContext(OperationsConsoleSpringConfig.class, FeatureToggleClient.class);
  }

  /** Evaluates the function of that name, or else activates the reaction with that key. */
  public static Value run(ApplicationContext context, String name, Value... args) throws ScriptException {
    Function function = context.getBean(FunctionSupplier.class).getFunctions().get(new Id(Domain.SYS, name));
    if (function != null) {
      TimeZone timeZone = TimeZone.getTimeZone(System.getProperty("host.timeZone", "UTC"));
      return function.eval(new EvalPath(), args, new TalsatraScriptContext(timeZone));
    }
    for (ReactionFunction reaction : context.getBeansOfType(ReactionFunction.class).values()) {
      if (reaction.getKey().equals(name)) {
        return reaction.activate(args);
      }
    }
    throw new IllegalArgumentException("No function or reaction named " + name);
  }

  /** One JSON value; text that is not JSON is taken as it is. */
  public static Value toValue(String argument) {
    JsonElement json;
    try {
      json = JsonParser.parseString(argument);
    } catch (JsonParseException e) {
      return Type.STRING.valueOf(argument);
    }
    if (json.isJsonNull()) {
      return Value.getNull();
    } else if (json.isJsonObject()) {
      return Type.RECORD.valueOf(record(json.getAsJsonObject()));
    } else if (json.isJsonArray()) {
      Object array = array(json.getAsJsonArray());
      return array instanceof Record[] ? Type.LIST_OF_RECORD.valueOf((Record[]) array) : Type.LIST_OF_STRING.valueOf((String[]) array);
    } else if (json.getAsJsonPrimitive().isBoolean()) {
      return Type.BOOLEAN.valueOf(json.getAsBoolean() ? 1 : 0);
    } else if (json.getAsJsonPrimitive().isNumber()) {
      return Type.INTEGER.valueOf(json.getAsInt());
    }
    return Type.STRING.valueOf(json.getAsString());
  }

  private static Object array(JsonArray array) {
    if (array.size() > 0 && array.get(0).isJsonObject()) {
      Record[] records = new Record[array.size()];
      for (int i = 0; i < records.length; i++) {
        records[i] = record(array.get(i).getAsJsonObject());
      }
      return records;
    }
    String[] texts = new String[array.size()];
    for (int i = 0; i < texts.length; i++) {
      texts[i] = array.get(i).getAsString();
    }
    return texts;
  }

  /** {"user": name} and {"group": id} inside a record are a user or a group. */
  private static Record record(JsonObject object) {
    Map<String, Object> fields = new LinkedHashMap<>();
    for (Map.Entry<String, JsonElement> field : object.entrySet()) {
      JsonElement json = field.getValue();
      Object value = null;
      if (json.isJsonObject() && json.getAsJsonObject().has("user")) {
        value = new Variant(Type.USERNAME, json.getAsJsonObject().get("user").getAsString());
      } else if (json.isJsonObject() && json.getAsJsonObject().has("group")) {
        value = new Variant(Type.GROUP, json.getAsJsonObject().get("group").getAsInt());
      } else if (json.isJsonObject()) {
        value = record(json.getAsJsonObject());
      } else if (json.isJsonArray()) {
        // Inside a record a list holds records, even when it is empty.
        value = json.getAsJsonArray().isEmpty() ? new Record[0] : array(json.getAsJsonArray());
      } else if (!json.isJsonNull()) {
        value = json.getAsString();
      }
      fields.put(field.getKey(), value);
    }
    return new Record(fields);
  }

  /** Maps as keys and values, lists, and dates as readable text. */
  public static String print(Value value) {
    return new GsonBuilder().setPrettyPrinting().serializeNulls().disableHtmlEscaping().create().toJson(plain(value));
  }

  private static Object plain(Value value) {
    Object held = value == null ? null : value.getValue();
    if (held == null) {
      return null;
    } else if (value.getType() == Type.BOOLEAN) {
      return value.booleanValue();
    } else if (held instanceof ImmutableDictionary) {
      Map<String, Object> map = new LinkedHashMap<>();
      ((ImmutableDictionary) held).asMap().forEach((key, entry) -> map.put(key, plain(entry)));
      return map;
    } else if (held instanceof ImmutableDictionary[]) {
      List<Object> list = new ArrayList<>();
      for (ImmutableDictionary dictionary : (ImmutableDictionary[]) held) {
        list.add(plain(Type.MAP.valueOf(dictionary)));
      }
      return list;
    } else if (held instanceof Object[] || held instanceof Number) {
      return held;
    }
    return held.toString();
  }
}
