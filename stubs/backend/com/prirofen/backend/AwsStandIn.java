// Stand-in for the AWS services the app calls (test scope): S3 path-style objects, Kinesis PutRecord and Rekognition CompareFaces, kept in memory.
package com.prirofen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

final class AwsStandIn {

    private static final String JSON = "application/x-amz-json-1.1";

    private static final class S3Object {
        final byte[] data;
        final Date modified = new Date();

        S3Object(byte[] data) {
            this.data = data;
        }
    }

    private final TreeMap<String, S3Object> objects = new TreeMap<String, S3Object>();
    private final List<JsonObject> records = new ArrayList<JsonObject>();

    void put(String bucketAndKey, byte[] data) {
        objects.put(bucketAndKey, new S3Object(data));
    }

    byte[] object(String bucket, String key) {
        S3Object object = objects.get(bucket + "/" + key);
        return object == null ? null : object.data;
    }

    List<JsonObject> records() {
        return new ArrayList<JsonObject>(records);
    }

    void json(Exchange ex) {
        String target = ex.header("X-Amz-Target");
        JsonObject in = ex.json().getAsJsonObject();
        if ("Kinesis_20131202.PutRecord".equals(target)) {
            putRecord(ex, in);
        } else if ("RekognitionService.CompareFaces".equals(target)) {
            compareFaces(ex, in);
        } else {
            error(ex, "UnknownOperationException", "Unknown operation " + target);
        }
    }

    private void putRecord(Exchange ex, JsonObject in) {
        if (!in.has("StreamName") || !in.has("Data") || !in.has("PartitionKey")) {
            error(ex, "ValidationException", "StreamName, Data and PartitionKey are required");
            return;
        }
        JsonObject record = in.deepCopy();
        record.addProperty("ShardId", "shardId-000000000000");
        record.addProperty("SequenceNumber", String.format("49%054d", records.size() + 1));
        records.add(record);
        JsonObject out = new JsonObject();
        out.add("ShardId", record.get("ShardId"));
        out.add("SequenceNumber", record.get("SequenceNumber"));
        ex.respond(200, JSON, out.toString());
    }

    private void compareFaces(Exchange ex, JsonObject in) {
        byte[] source = image(in.getAsJsonObject("SourceImage"));
        byte[] target = image(in.getAsJsonObject("TargetImage"));
        if (source == null || target == null) {
            error(ex, "InvalidS3ObjectException", "Unable to get object metadata from S3. Check object key, region and/or access permissions.");
            return;
        }
        float threshold = in.has("SimilarityThreshold") ? in.get("SimilarityThreshold").getAsFloat() : 80f;
        boolean match = Arrays.equals(source, target) && threshold <= 100f;
        JsonArray matches = new JsonArray();
        JsonArray unmatched = new JsonArray();
        if (match) {
            JsonObject faceMatch = new JsonObject();
            faceMatch.addProperty("Similarity", 100f);
            faceMatch.add("Face", face());
            matches.add(faceMatch);
        } else {
            unmatched.add(face());
        }
        JsonObject out = new JsonObject();
        out.add("SourceImageFace", face());
        out.add("FaceMatches", matches);
        out.add("UnmatchedFaces", unmatched);
        ex.respond(200, JSON, out.toString());
    }

    private byte[] image(JsonObject image) {
        if (image == null) {
            return null;
        }
        if (image.has("Bytes")) {
            return Base64.getDecoder().decode(image.get("Bytes").getAsString());
        }
        JsonObject s3 = image.getAsJsonObject("S3Object");
        return s3 == null ? null : object(s3.get("Bucket").getAsString(), s3.get("Name").getAsString());
    }

    private static JsonObject face() {
        JsonObject box = new JsonObject();
        box.addProperty("Width", 1f);
        box.addProperty("Height", 1f);
        box.addProperty("Left", 0f);
        box.addProperty("Top", 0f);
        JsonObject face = new JsonObject();
        face.add("BoundingBox", box);
        face.addProperty("Confidence", 99.9f);
        return face;
    }

    private static void error(Exchange ex, String type, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("__type", type);
        out.addProperty("message", message);
        ex.respond(400, JSON, out.toString());
    }

    void s3(Exchange ex) {
        String path = ex.path.startsWith("/") ? ex.path.substring(1) : ex.path;
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        if (bucket.isEmpty()) {
            s3Error(ex, 400, "InvalidBucketName", "The specified bucket is not valid.", "/");
        } else if (key.isEmpty() && ex.method.equals("GET")) {
            list(ex, bucket);
        } else if (!key.isEmpty() && ex.method.equals("PUT")) {
            byte[] data = content(ex);
            put(bucket + "/" + key, data);
            ex.addHeader("ETag", "\"" + md5(data) + "\"");
        } else if (!key.isEmpty() && (ex.method.equals("GET") || ex.method.equals("HEAD"))) {
            S3Object object = objects.get(bucket + "/" + key);
            if (object == null) {
                s3Error(ex, 404, "NoSuchKey", "The specified key does not exist.", "/" + path);
                return;
            }
            ex.addHeader("ETag", "\"" + md5(object.data) + "\"");
            ex.addHeader("Last-Modified", httpDate(object.modified));
            String type = URLConnection.guessContentTypeFromName(key);
            ex.respond(200, type == null ? "application/octet-stream" : type, object.data);
        } else {
            s3Error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.", "/" + path);
        }
    }

    private void list(Exchange ex, String bucket) {
        String prefix = ex.params.containsKey("prefix") ? ex.params.get("prefix") : "";
        String delimiter = ex.params.get("delimiter");
        StringBuilder contents = new StringBuilder();
        TreeSet<String> commonPrefixes = new TreeSet<String>();
        for (Map.Entry<String, S3Object> entry : objects.subMap(bucket + "/", bucket + "0").entrySet()) {
            String key = entry.getKey().substring(bucket.length() + 1);
            if (!key.startsWith(prefix)) {
                continue;
            }
            int end = delimiter == null || delimiter.isEmpty() ? -1 : key.indexOf(delimiter, prefix.length());
            if (end >= 0) {
                commonPrefixes.add(key.substring(0, end + delimiter.length()));
            } else {
                S3Object object = entry.getValue();
                contents.append("<Contents><Key>").append(xml(key)).append("</Key><LastModified>")
                        .append(isoDate(object.modified)).append("</LastModified><ETag>&quot;").append(md5(object.data))
                        .append("&quot;</ETag><Size>").append(object.data.length)
                        .append("</Size><StorageClass>STANDARD</StorageClass></Contents>");
            }
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Name>").append(xml(bucket))
                .append("</Name><Prefix>").append(xml(prefix)).append("</Prefix><Marker></Marker><MaxKeys>1000</MaxKeys>");
        if (delimiter != null) {
            out.append("<Delimiter>").append(xml(delimiter)).append("</Delimiter>");
        }
        out.append("<IsTruncated>false</IsTruncated>").append(contents);
        for (String commonPrefix : commonPrefixes) {
            out.append("<CommonPrefixes><Prefix>").append(xml(commonPrefix)).append("</Prefix></CommonPrefixes>");
        }
        ex.respond(200, "application/xml", out.append("</ListBucketResult>").toString());
    }

    private static byte[] content(Exchange ex) {
        String sha = ex.header("x-amz-content-sha256");
        if (sha == null || !sha.startsWith("STREAMING-")) {
            return ex.body;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] body = ex.body;
        int pos = 0;
        while (true) {
            int eol = pos;
            while (body[eol] != '\r') {
                eol++;
            }
            int size = Integer.parseInt(new String(body, pos, eol - pos, StandardCharsets.US_ASCII).split(";")[0].trim(), 16);
            if (size == 0) {
                return out.toByteArray();
            }
            out.write(body, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
    }

    private static void s3Error(Exchange ex, int status, String code, String message, String resource) {
        ex.respond(status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code
                + "</Code><Message>" + message + "</Message><Resource>" + xml(resource) + "</Resource><RequestId>"
                + Long.toHexString(System.nanoTime()).toUpperCase(Locale.US) + "</RequestId></Error>");
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String isoDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String httpDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
