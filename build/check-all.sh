#!/usr/bin/env bash
# Compiles every source file (but the library fragments in build/left-out-sources.txt) and prints the remaining errors per file, without failing.
# Kotlin runs first (the Kotlin compiler over every .kt file, with the Java files as its references);
# javac then runs over every Java file with the Kotlin classes that compiled (this run's, else the
# last build's in target/classes), so Java errors show even while Kotlin files still fail.
# Needs one build first (mvn generate-sources). CHECK_DIR (default target/check) keeps the logs:
# kotlin.log and javac.log. Several checks can run at once with different CHECK_DIRs.
cd "$(dirname "$0")/.."
D=${CHECK_DIR:-target/check}
[ -f target/classpath.txt ] || mvn -q -B generate-sources > /dev/null 2>&1
rm -rf "$D" && mkdir -p "$D"
R_ONLY="$D/r" bash build/prepare.sh > "$D/aapt.log" 2>&1 || { echo "aapt failed:"; cat "$D/aapt.log"; }
CP="target/classes:$(cat target/classpath.txt)"
M2=~/.m2/repository/org/jetbrains
KV=1.9.22
KC=$(ls $M2/kotlin/kotlin-compiler/$KV/*.jar $M2/kotlin/kotlin-stdlib/$KV/*-$KV.jar \
  $M2/kotlin/kotlin-script-runtime/$KV/*.jar \
  $M2/intellij/deps/trove4j/*/*.jar $M2/kotlin/kotlin-reflect/*/kotlin-reflect-1.6.10.jar \
  $M2/annotations/13.0/*.jar 2>/dev/null | paste -sd: -)
LEFT=$(grep -vE '^\s*(#|$)' build/left-out-sources.txt | sed 's#^#src/main/java/#')
find src/main/java "$D/r" stubs/java -name '*.kt' -o -name '*.java' 2>/dev/null | grep -vxF "$LEFT" > "$D/kt-files.txt"
java -Xmx3g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -Xnullability-annotations=@android.annotation:warn -no-stdlib -no-reflect -jvm-target 17 \
  -cp "$CP" -d "$D/kotlin-out" $(cat "$D/kt-files.txt") > "$D/kotlin.log" 2>&1
echo "== Kotlin: errors per file"
grep -E '\.kt:[0-9]+:[0-9]+: error' "$D/kotlin.log" | sed -E 's#^(src/main/java/)?([^:]*\.kt):.*#\2#' | sort | uniq -c | sort -rn
echo "Kotlin errors: $(grep -cE '\.kt:[0-9]+:[0-9]+: error' "$D/kotlin.log")"
grep '\.java$' "$D/kt-files.txt" > "$D/java-files.txt"
KOUT=target/classes; [ -d "$D/kotlin-out/ir" ] && KOUT="$D/kotlin-out"
javac -J-Xmx2g -nowarn -proc:none -Xmaxerrs 100000 -encoding UTF-8 --release 17 -d "$D/java-out" \
  -cp "$KOUT:$CP" @"$D/java-files.txt" > "$D/javac.log" 2>&1
echo "== Java: errors per file"
grep -E '^src/main/java/.*\.java:[0-9]+: error' "$D/javac.log" | sed -E 's#^src/main/java/([^:]*):.*#\1#' | sort | uniq -c | sort -rn
echo "Java errors: $(grep -cE '\.java:[0-9]+: error' "$D/javac.log")"
exit 0
