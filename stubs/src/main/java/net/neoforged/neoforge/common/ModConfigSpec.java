/*
 * Stand-in for NeoForge's ModConfigSpec, backed by night-config: load writes the defaults with their
 * comments when the file is missing; a value is read from the file each time, as NeoForge's file
 * watcher keeps it current. A value that is not one of the enum's names makes get() throw.
 */
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ModConfigSpec {

    private final List<EnumValue<?>> values;
    private Path file;

    private ModConfigSpec(List<EnumValue<?>> values) { this.values = values; }
    public boolean isLoaded() { return file != null; }

    public void load(Path file) {
        boolean missing = Files.notExists(file);
        try (CommentedFileConfig config = open(file)) {
            if (missing) {
                for (EnumValue<?> value : values) {
                    config.set(value.path, value.defaultValue.name());
                    config.setComment(value.path, value.comment);
                }
                Files.createDirectories(file.getParent());
                config.save();
            }
        } catch (IOException exception) { throw new UncheckedIOException(exception); }
        this.file = file;
    }

    // Synchronous, so that save() has written the file when it returns.
    private static CommentedFileConfig open(Path file) {
        return CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build();
    }

    public static class Builder {

        private final List<EnumValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        // The translation key only names the option on a config screen, which is not rebuilt.
        public Builder translation(String key) { return this; }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            EnumValue<E> value = new EnumValue<>(path, defaultValue, comment);
            values.add(value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values);
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class EnumValue<E extends Enum<E>> {

        private final String path;
        private final E defaultValue;
        private final String comment;
        private ModConfigSpec spec;

        private EnumValue(String path, E defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public E get() {
            try (CommentedFileConfig config = open(spec.file)) {
                config.load();
                return Enum.valueOf(defaultValue.getDeclaringClass(), config.get(path));
            }
        }
    }
}
