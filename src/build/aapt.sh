#!/usr/bin/env bash
# Packs src/main/res and PullToRefresh's res/ with aapt in two passes, so that the resources keep
# the ids that src/main/java/cn/velrerix/R.java gives them: the first pass lists what res/ defines,
# the second pins each of those that R.java names to R.java's id and writes target/resources.ap_
# and PullToRefresh's R (package com.handmark.pulltorefresh.library). It also unpacks the
# PullToRefresh apklib and androidx.test:monitor's classes.jar (for surefire's class path).
set -e
fw=$1
cd "$(dirname "$0")/../.."
t=target
rm -rf $t/ptr $t/aapt1 $t/pub $t/generated-sources/r
mkdir -p $t/ptr $t/aapt1 $t/pub/values $t/generated-sources/r $t/libs/monitor
(cd $t/ptr && jar xf ../libs/pulltorefresh.apklib)
(cd $t/libs/monitor && jar xf ../monitor.aar classes.jar)
res="-S src/main/res -S $t/ptr/res"
aapt package -f -m -J $t/aapt1 -M src/main/AndroidManifest.xml $res -I "$fw" --auto-add-overlay
# type/name=id of a generated R.java, styleables left out
list() { awk '/static final class/ {c=$0; sub(/.*class /,"",c); sub(/ .*/,"",c)} /static final int [A-Za-z_0-9]+ *= *0x/ && c!="styleable" {l=$0; sub(/.*static final int /,"",l); gsub(/[ ;]/,"",l); print c"/"l}' "$1"; }
list src/main/java/cn/velrerix/R.java | sort > $t/aapt1/given.txt
list $t/aapt1/cn/velrerix/R.java | sed 's/=.*//' | sort > $t/aapt1/defined.txt
{
	echo '<?xml version="1.0" encoding="utf-8"?>'
	echo '<resources>'
	awk -F'[/=]' 'NR==FNR {d[$1"/"$2]=1; next} ($1"/"$2) in d {print "\t<public type=\""$1"\" name=\""$2"\" id=\""$3"\"/>"; if ($1=="id") print "\t<item type=\"id\" name=\""$2"\"/>"}' $t/aapt1/defined.txt $t/aapt1/given.txt
	echo '</resources>'
} > $t/pub/values/public.xml
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml $res -S $t/pub -I "$fw" --auto-add-overlay \
	--custom-package com.handmark.pulltorefresh.library -F $t/resources.ap_
